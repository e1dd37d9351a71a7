/*
 * Supplies the favourites load type and the request value passed to loadUsers, whose location,
 * display and cache flags pick the load path.
 */
package com.drasario.kotlin.flow.users.favourites

import com.drasario.kotlin.flow.users.UsersModels

class FavouriteParams {
    companion object {
        val loadType = UsersModels.LoadType.FAVOURITES
    }
    data class LoadUsersRequest(val lat: Double, val lon: Double, val isPremiumUser: Boolean, val showDistance: Boolean,
                                val shouldOverrideCacheWindow: Boolean, val didPullToRefresh: Boolean,
                                val hasCachedUsersAlready: Boolean)
}
