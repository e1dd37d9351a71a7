/*
 * Groups the inputs for a local users load: the request bundle carries location, visibility
 * filters, age range, distance limit and the cache flags that LocalPresenter.loadUsers routes on.
 */
package com.drasario.kotlin.flow.users.local

import com.drasario.kotlin.flow.users.UsersModels

class LocalLoadConfig {
    companion object {
        /**
         * Load type the local presenter passes to each cache read, cache write and shared
         * UsersPresenter call, imported there as loadType.
         */
        val loadType = UsersModels.LoadType.LOCAL
    }

    /**
     * In loadUsers, shouldOverrideCacheWindow takes precedence over hasCachedUsersAlready.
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
        val maxDistanceLimitMetres: Double,
        val shouldOverrideCacheWindow: Boolean,
        val didPullToRefresh: Boolean,
        val hasCachedUsersAlready: Boolean
    )

    class EmptyLoadMarker

}
