/*
 * Holds the request payloads for the nearest-users screen and fixes the load type that the
 * presenter passes to its cache and shared-presenter calls.
 */
package com.drasario.kotlin.flow.users.nearest

import com.drasario.kotlin.flow.users.UsersModels

class NearestContract {

    companion object {
        val loadType = UsersModels.LoadType.NEAREST
    }

    /**
     * skip is a paging offset: only skip 0 is saved to the cache and may show the loading
     * indicator, while hasCachedUsersAlready and shouldOverrideCacheWindow together choose the
     * load path.
     */
    data class LoadUsersRequest(
            val lat: Double,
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
            val hasCachedUsersAlready: Boolean
    )

    data class UpdateLocationRequest(
            val lat: Double,
            val lon: Double
    )

}
