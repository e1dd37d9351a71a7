/*
 * Decides where the local users grid comes from and pushes each result to the attached view.
 * loadUsers picks one of three paths from the request's cache flags, and each path can end in
 * doServerLoadThenCacheThenDisplay, which fetches from UsersApi, saves the response to RealmCache
 * and displays it. A 300-second window, measured from the last server load time kept in
 * RealmCache, decides whether a server fetch is skipped.
 */
package com.drasario.kotlin.flow.users.local

import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.data.models.GetUsersResponse.UsersResponse
import com.drasario.kotlin.flow.users.UsersModels.LoadSource
import com.drasario.kotlin.flow.users.UsersModels.LoadUsersResult
import com.drasario.kotlin.flow.users.UsersModels.RemoveUserFromCacheRequest
import com.drasario.kotlin.flow.users.UsersPresenter
import com.drasario.kotlin.flow.users.local.LocalLoadConfig.Companion.loadType
import com.drasario.kotlin.flow.users.local.LocalLoadConfig.LoadUsersRequest
import com.drasario.kotlin.mvp.BasePresenter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds

/**
 * The view from BasePresenter is nullable, so when no view is attached every showUsers or
 * setLoading call here is skipped and the result is dropped.
 */
class LocalPresenter : BasePresenter<LocalView>(), LocalPresenter2 {
    override fun loadUsers(request: LoadUsersRequest) {
        // The override flag wins over cached state: for example, hasCachedUsersAlready=true with
        // shouldOverrideCacheWindow=true falls to the second branch, so the cache window is never
        // checked.
        if (request.hasCachedUsersAlready && !request.shouldOverrideCacheWindow) {
            doServerLoadIfCacheWindowExpiredThenCacheThenDisplay(request)
        } else if (request.shouldOverrideCacheWindow) {
            doServerLoadThenCacheThenDisplay(request)
        } else {
            // Neither flag is set, so whatever the cache holds is shown first, then the window
            // decides whether the server is asked.
            doCacheLoadThenServerLoadIfCacheWindowExpiredThenCacheThenDisplay(
                request
            )
        }
    }

    /**
     * Delegates to the shared UsersPresenter helper with the other user's id and the LOCAL load
     * type.
     */
    override fun removeUserFromCache(request: RemoveUserFromCacheRequest) {
        UsersPresenter.removeUserFromCache(request.otherUserId, loadType)
    }

    private fun doServerLoadIfCacheWindowExpiredThenCacheThenDisplay(
        request: LoadUsersRequest
    ) {
        // The last server load time arrives asynchronously; a null value means no recorded load
        // and falls through to a server fetch.
        RealmCache.getUsersLastLoadedFromServerDateAsync(loadType) { lastCacheDateMs ->
            if (lastCacheDateMs != null) {
                val dt = DateTime(lastCacheDateMs, DateTimeZone.UTC)
                // Elapsed whole seconds since that load, both times in UTC; a load 250 s ago gives
                // 250, inside the window, so no fetch, while 301 s triggers one.
                val s = Seconds.secondsBetween(dt, DateTime(DateTimeZone.UTC))
                // the cache window is 300 seconds
                if (s.seconds <= 300) {
                    //also do nothing on the list as the cache
                    //function already got us the cached users,
                    //and we don't want to show spinner or
                    //no people found view when the cached results
                    //are passable
                    view?.showUsers(
                        LoadUsersResult(
                            null,
                            LoadSource.SERVER,
                            -1,
                            -1,
                            -1,
                            true,
                            null, request.shouldOverrideCacheWindow
                        )
                    )
                    // Leaves only the lambda, so the server load below runs just when the window
                    // has expired or no timestamp exists.
                    return@getUsersLastLoadedFromServerDateAsync
                }
            }
            doServerLoadThenCacheThenDisplay(request)
        }
    }

    /**
     * Always asks the server: shows loading unless this is a pull-to-refresh, fetches with the
     * request's filters, starts saving the response to the cache, then displays it tagged SERVER.
     */
    private fun doServerLoadThenCacheThenDisplay(
        request: LoadUsersRequest
    ) {
        if (!request.didPullToRefresh) {
            view?.setLoading(true)
        }
        UsersApi.getUsersLocal(
            request.lat,
            request.lon,
            request.hideOfflineUsers,
            request.hideNoPublicPhotoUsers,
            request.showActiveUsers,
            request.showActiveVersUsers,
            request.showVersUsers,
            request.showPassiveVersUsers,
            request.showPassiveUsers,
            request.minAge,
            request.maxAge,
            request.isPremiumUser,
            request.maxDistanceLimitMetres
        ) { responseGetUsersServer ->
            RealmCache.saveUsersGridAsync(
                loadType,
                responseGetUsersServer
            )
            // Built from the fresh response with false as the last argument, where the cache path
            // passes the request's override flag instead.
            val lur =
                UsersPresenter.buildUsersModels(
                    responseGetUsersServer,
                    request.showDistance,
                    LoadSource.SERVER,
                    loadType,
                    false
                )

            view?.showUsers(lur)
        }
    }

    private fun doCacheLoadThenServerLoadIfCacheWindowExpiredThenCacheThenDisplay(
        request: LoadUsersRequest
    ) {
        // Callback for the cache read: it displays the cached grid at once, even when empty, then
        // reads the last load time to decide on a server load.
        val showCacheResults: (
            responseGetUsersServer: UsersResponse?
        ) -> Unit = { responseGetUsersServer ->
            // show the cached users, then load from the server
            // if the cache is empty or the cache window has expired
            val cachedResult = UsersPresenter.buildUsersModels(
                responseGetUsersServer,
                request.showDistance,
                LoadSource.CACHE,
                loadType,
                request.shouldOverrideCacheWindow
            )
            view?.showUsers(
                cachedResult
            )
            RealmCache.getUsersLastLoadedFromServerDateAsync(loadType) { lastCacheDateMs ->
                if (cachedResult.users.isNullOrEmpty() || lastCacheDateMs == null) {
                    // An empty or missing cached list, or no recorded load time, forces a server
                    // load however recent the last load was.
                    doServerLoadThenCacheThenDisplay(request)
                } else {
                    val dt = DateTime(lastCacheDateMs, DateTimeZone.UTC)
                    // Same window rule as the other path: exactly 300 s still counts as fresh, and
                    // only above 300 is the server asked again.
                    val seconds: Int = Seconds.secondsBetween(dt, DateTime(DateTimeZone.UTC)).seconds
                    // the cache window is 300 seconds
                    if (seconds > 300) {
                        doServerLoadThenCacheThenDisplay(request)
                    } else { // also do nothing on the list as the cache
                        // function already got us the cached users,
                        // and we don't want to show spinner or
                        // no people found view when the cached results
                        // are passable
                        view?.showUsers(
                            LoadUsersResult(
                                null,
                                LoadSource.SERVER,
                                -1,
                                -1,
                                -1,
                                true,
                                null, request.shouldOverrideCacheWindow
                            )
                        )
                    }
                }
            }
        }

        // Starts the chain; this method shows nothing until the cache read completes and invokes
        // showCacheResults.
        RealmCache.getUsersGridAsync(
            loadType,
            showCacheResults
        )
    }
}
