/*
 * Data classes carry a travel grid load, a location update and a place search from the screen to
 * the presenter, plus the list of places found. The companion supplies the load type that ties the
 * cache and shared user helpers to this screen.
 */
package com.drasario.kotlin.flow.users.travel

import com.drasario.kotlin.data.models.LocationResult
import com.drasario.kotlin.flow.users.UsersModels

class TravelModels {

    /**
     * skip is the paging offset: 0 is the first page, the only one that shows the loading
     * indicator or is cached. hasCachedUsersAlready and shouldOverrideCacheWindow choose the load
     * path in loadUsers.
     */
    data class LoadUsersRequest(val lat: Double,
                                val lon: Double,
                                val hideOfflineUsers: Boolean,
                                val hideNoPublicPhotoUsers: Boolean,
                                val showActiveUsers: Boolean,
                                val showActiveVersUsers: Boolean,
                                val showVersUsers: Boolean,
                                val showPassiveVersUsers: Boolean,
                                val showPassiveUsers: Boolean,
                                val showDistance: Boolean,
                                val minAge: Int,
                                val maxAge: Int,
                                val isPremiumUser: Boolean,
                                val skip: Int,
                                val shouldOverrideCacheWindow: Boolean,
                                val didPullToRefresh: Boolean,
                                val hasCachedUsersAlready: Boolean)

    data class UpdateLocationRequest(val lat: Double, val lon: Double)

    data class TravelSearchRequest(val searchTerms: String)
    data class TravelSearchViewModel(val locations: List<LocationResult>)

    companion object {
        /**
         * Always TRAVEL; it is the key for this screen's cached grid and its last server load
         * time.
         */
        fun getLoadType(): UsersModels.LoadType {
            return UsersModels.LoadType.TRAVEL
        }
    }
}
