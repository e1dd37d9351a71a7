/*
 * Loads nearby users for a nullable view by choosing between the local grid cache and the server.
 * It also forwards location, removal and favourite updates to shared helpers under the nearest
 * load type. loadUsers picks one of three paths from the request's cache flags. The cache paths
 * read the time of the last server load and skip the network when that time is at most 300 seconds
 * old, sending an empty server-sourced result instead. Server loads save only the first page and
 * pass the built models to the view.
 */
package com.drasario.kotlin.flow.users.nearest

import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.flow.users.UsersPresenter
import com.drasario.kotlin.mvp.BasePresenter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds

class NearestPresenter: BasePresenter<NearestView>(), NearestPresenter2 {

    override fun updateLocation(request: NearestContract.UpdateLocationRequest) {
        // The server response is not used here
        AzureQueueNetworker.updateLocationAsync(request.lat, request.lon, false, { })

        UsersPresenter.updateIsTravellingOnServerIfNecessary(NearestContract.loadType)
    }

    override fun loadUsers(request: NearestContract.LoadUsersRequest) {
        val hasCachedUsersAlready = request.hasCachedUsersAlready
        val shouldOverrideCacheWindow = request.shouldOverrideCacheWindow
        // Cached and not overriding checks only the cache age, overriding goes straight to the
        // server, and neither shows the cache first and then decides; e.g.
        // hasCachedUsersAlready=true with shouldOverrideCacheWindow=true takes the second branch.
        when {
            (hasCachedUsersAlready && !shouldOverrideCacheWindow ) -> loadServerIfCacheExpired(request)
            shouldOverrideCacheWindow -> loadServerThenCache(request)
            else -> loadCacheThenServer(request)
        }
    }

    /**
     * Shows cached users at once, then looks up when the cache was last filled from the server to
     * decide whether a network load must follow.
     */
    private fun loadCacheThenServer(request: NearestContract.LoadUsersRequest) {
        RealmCache.getUsersGridAsync(NearestContract.loadType) { usersDtoResult ->
            val loadUsersResult = UsersPresenter.buildUsersModels(usersDtoResult, request.showDistance, UsersModels.LoadSource.CACHE, NearestContract.loadType, request.shouldOverrideCacheWindow)
            view?.showUsers(loadUsersResult)
            // The shortcut needs a non-empty cached list and a known load date, so an empty or
            // null cache falls through to the server; e.g. a cache filled 200 s ago skips the
            // server, 301 s ago loads it.
            RealmCache.getUsersLastLoadedFromServerDateAsync(NearestContract.loadType) { lastCacheDate ->
                if (loadUsersResult.users != null && loadUsersResult.users.isNotEmpty() && lastCacheDate != null) {
                    val cacheDate = DateTime(lastCacheDate, DateTimeZone.UTC)
                    val currentDate = DateTime(DateTimeZone.UTC)
                    val cacheElapseSeconds = Seconds.secondsBetween(cacheDate, currentDate).seconds
                    // Cache is younger than five minutes: no server load needed
                    if (cacheElapseSeconds <= 300) {
                        // A server-sourced result with no users replaces the API call, so the view
                        // still gets a second update after the cache one.
                        view?.showUsers(UsersModels.LoadUsersResult(null, UsersModels.LoadSource.SERVER, -1, -1, -1, false, null, request.shouldOverrideCacheWindow))
                        return@getUsersLastLoadedFromServerDateAsync
                    }
                }
                loadServerThenCache(request)
            }
        }
    }

    /**
     * Skips rereading the cached grid and checks only the last server load date; a null date
     * forces a server load.
     */
    private fun loadServerIfCacheExpired(request: NearestContract.LoadUsersRequest) {
        RealmCache.getUsersLastLoadedFromServerDateAsync(NearestContract.loadType) { lastCacheDate ->
            if (lastCacheDate != null) {
                val cacheDate = DateTime(lastCacheDate, DateTimeZone.UTC)
                val currentDate = DateTime(DateTimeZone.UTC)
                val cacheElapseSeconds = Seconds.secondsBetween(cacheDate, currentDate).seconds
                // Cache is younger than five minutes: no server load needed
                if (cacheElapseSeconds <= 300) {
                    view?.showUsers(UsersModels.LoadUsersResult(null, UsersModels.LoadSource.SERVER, -1, -1, -1, false, null, request.shouldOverrideCacheWindow))
                    return@getUsersLastLoadedFromServerDateAsync
                }
            }
            loadServerThenCache(request)
        }
    }

    private fun loadServerThenCache(request: NearestContract.LoadUsersRequest) {
        // The loading indicator is set only for a first page not started by pull-to-refresh; pages
        // with skip above 0 never set it.
        if (!request.didPullToRefresh && request.skip == 0) {
            view?.setLoading(true)
        }
        UsersApi.getUsersNearest(request.lat, request.lon, request.hideOfflineUsers, request.hideNoPublicPhotoUsers, request.showActiveUsers, request.showActiveVersUsers, request.showVersUsers, request.showPassiveVersUsers, request.showPassiveUsers, request.minAge, request.maxAge, request.isPremiumUser, request.skip, { users_dto ->
            if (request.skip == 0) {
                RealmCache.saveUsersGridAsync(NearestContract.loadType, users_dto)
            }
            // Server results pass false for the override flag, unlike the cache and shortcut
            // results, which carry the request's value.
            val loadUsersResult = UsersPresenter.buildUsersModels(users_dto, request.showDistance, UsersModels.LoadSource.SERVER, NearestContract.loadType, false)
            view?.showUsers(loadUsersResult)
        })
    }

    /**
     * Both cache edits delegate to the shared presenter scoped to the nearest load type.
     */
    override fun removeUserFromCache(request: UsersModels.RemoveUserFromCacheRequest) {
        UsersPresenter.removeUserFromCache(request.otherUserId, NearestContract.loadType)
    }

    override fun updateFavouriteStatusInCache(request: UsersModels.UpdateFavouriteStatusInCacheRequest) {
        UsersPresenter.updateFavouriteStatusInCache(request.otherUserId, NearestContract.loadType, request.isFavourite)
    }

}
