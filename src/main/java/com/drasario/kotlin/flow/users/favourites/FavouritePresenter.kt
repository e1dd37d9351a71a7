/*
 * Loads the favourites grid for a view, choosing between the local Realm cache and the users API
 * from the request flags. loadUsers picks one of three paths. Each path ends either in a server
 * load that saves the response to the cache and shows it, or in an early stop when the last server
 * load is at most 300 seconds old. The shared loading flag blocks new loads until a path clears
 * it, and every result reaches the view through showUsers, which is skipped if the view is null.
 */
package com.drasario.kotlin.flow.users.favourites

import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.flow.users.UsersModels.LoadSource
import com.drasario.kotlin.flow.users.UsersPresenter
import com.drasario.kotlin.flow.users.favourites.FavouriteParams.Companion.loadType
import com.drasario.kotlin.flow.users.favourites.FavouriteParams.LoadUsersRequest
import com.drasario.kotlin.mvp.BasePresenter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds

class FavouritePresenter : BasePresenter<FavouritesView>(), FavouritesPresenter {
    /**
     * Set by loadUsers and cleared only when a server response arrives or the cache window check
     * stops early; while true, loadUsers does nothing.
     */
    private var loading:Boolean = false

    /**
     * Shows cached users first, then reads the last server load time to decide whether a server
     * fetch is also needed.
     */
    private fun doCacheLoadThenServerLoadIfCacheWindowExpiredThenCacheThenDisplay(request: LoadUsersRequest) {
        RealmCache.getUsersGridAsync(loadType) { responseGetUsers ->
            val usersModels = UsersPresenter.buildUsersModels(responseGetUsers, request.showDistance,
                    LoadSource.CACHE, loadType, request.shouldOverrideCacheWindow)
            view?.showUsers(usersModels)

            RealmCache.getUsersLastLoadedFromServerDateAsync(loadType) { time ->
                if (usersModels.users != null && usersModels.users!!.size != 0 && time != null) {
                    val testTime = DateTime(time, DateTimeZone.UTC)
                    val now = DateTime(DateTimeZone.UTC)

                    // For example, a last load 200 seconds ago is within the window and stops
                    // here, while one 400 seconds ago goes on to the server.
                    val seconds = Seconds.secondsBetween(testTime, now)
                    // still within the five-minute cache window
                    if (seconds.seconds <= 300) {
                        // A result with null users, tagged as server source, built without any
                        // network call.
                        val usersModelsUpdatedFromCache = UsersModels.LoadUsersResult(null,
                                LoadSource.SERVER, -1, -1, -1, true, null, request.shouldOverrideCacheWindow)
                        loading = false
                        view?.showUsers(usersModelsUpdatedFromCache)
                        return@getUsersLastLoadedFromServerDateAsync
                    }
                }

                doServerLoadThenCacheThenDisplay(request)
            }
        }
    }

    /**
     * Used when the view already has cached users, so no cached grid is read or shown; a missing
     * load time means a server load.
     */
    private fun doServerLoadIfCacheWindowExpiredThenCacheThenDisplay(request: LoadUsersRequest) {
        RealmCache.getUsersLastLoadedFromServerDateAsync(loadType) { time ->
            if (time != null) {
                val testTime = DateTime(time, DateTimeZone.UTC)
                val now = DateTime(DateTimeZone.UTC)

                val seconds = Seconds.secondsBetween(testTime, now)
                // still within the five-minute cache window
                if (seconds.seconds <= 300) {
                    val usersModelsUpdatedFromCache = UsersModels.LoadUsersResult(null,
                            LoadSource.SERVER, -1, -1, -1, true, null, request.shouldOverrideCacheWindow)
                    loading = false
                    view?.showUsers(usersModelsUpdatedFromCache)
                    return@getUsersLastLoadedFromServerDateAsync
                }
            }

            doServerLoadThenCacheThenDisplay(request)
        }

    }

    private fun doServerLoadThenCacheThenDisplay(request: LoadUsersRequest) {
        // The loading indicator is set only for loads not started by pull-to-refresh.
        if (!request.didPullToRefresh) {
            view?.setLoading(true)
        }
        UsersApi.getUsersFavourites(request.lat, request.lon, request.isPremiumUser) { responseGetUsersServer ->
            RealmCache.saveUsersGridAsync(loadType, responseGetUsersServer)
            val usersModels = UsersPresenter.buildUsersModels(responseGetUsersServer, request.showDistance,
                    LoadSource.SERVER, loadType, false)
            loading = false
            view?.showUsers(usersModels)
        }
    }

    override fun removeUserFromCache(request: UsersModels.RemoveUserFromCacheRequest) {
        // Removal is delegated with the favourites load type, which picks this grid's cache.
        UsersPresenter.removeUserFromCache(request.otherUserId, loadType)
    }

    override fun loadUsers(request: LoadUsersRequest) {
        if (!loading) {
            loading = true
            // Override always goes straight to the server; without it, a view with no cached users
            // reads the cache first, and one that already has them only checks the cache window.
            if (!request.hasCachedUsersAlready || request.shouldOverrideCacheWindow) {
                if (request.shouldOverrideCacheWindow) {
                    doServerLoadThenCacheThenDisplay(request)
                } else {
                    doCacheLoadThenServerLoadIfCacheWindowExpiredThenCacheThenDisplay(request)
                }
            } else {
                doServerLoadIfCacheWindowExpiredThenCacheThenDisplay(request)
            }
        }
    }
}
