/*
 * Loads the global users grid along one of three paths: cache first and then maybe the server, the
 * server only once the cache window has lapsed, or the server always. Each path hands its results
 * to the view. Server responses are saved to RealmCache and then built and shown. A 300-second
 * window since the last server load decides whether a server call is skipped. A skipped call is
 * signalled to the view by a result with null users and a SERVER source.
 */
package com.drasario.kotlin.flow.users.global

import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.flow.users.UsersPresenter
import com.drasario.kotlin.flow.users.global.GlobalLoadConfig.Companion.loadType
import com.drasario.kotlin.flow.users.global.GlobalLoadConfig.LoadUsersRequest
import com.drasario.kotlin.mvp.BasePresenter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds

class GlobalPresenter : BasePresenter<GlobalView>() , GlobalPresenter2 {

    /**
     * Only the global load type's cache is touched, and the view is not refreshed here.
     */
    override fun removeUserFromCache(request: UsersModels.RemoveUserFromCacheRequest) {
        UsersPresenter.removeUserFromCache(request.otherUserId, loadType)
    }

    /**
     * Example: hasCachedUsersAlready true with override false checks only the window; override
     * true always queries the server; both false reads and shows the cache first.
     */
    override fun loadUsers(request: LoadUsersRequest) {
        if (request.hasCachedUsersAlready && request.shouldOverrideCacheWindow == false) {
            doServerLoadIfCacheWindowExpiredThenCacheThenDisplay(request)
        } else if (request.shouldOverrideCacheWindow) {
            doServerLoadThenCacheThenDisplay(request)
        } else {
            doCacheLoadThenServerLoad(request)
        }
    }

    /**
     * The date lookup is nested inside the cache callback, so cached users are always shown before
     * any server decision is made.
     */
    private fun doCacheLoadThenServerLoad(request: LoadUsersRequest) {
        RealmCache.getUsersGridAsync(loadType) {
            response ->
            val usersResult = UsersPresenter.buildUsersModels(
                response,
                request.showDistance,
                UsersModels.LoadSource.CACHE,
                loadType,
                request.shouldOverrideCacheWindow
            )
            view?.showUsers(usersResult)

            // get last usersResult cache date (if < 5min, skip server load)
            // also, do not skip server calls if there are no users at all
            RealmCache.getUsersLastLoadedFromServerDateAsync(loadType) {
                lastCacheDateMs ->
                if(usersResult.users != null && usersResult.users.size != 0 && lastCacheDateMs != null) {
                    val lastCacheTime = DateTime(lastCacheDateMs, DateTimeZone.UTC)
                    val currentTime = DateTime(DateTimeZone.UTC)

                    // Example: a last load 240 seconds ago is within 300, so the server is
                    // skipped; at 301 seconds the code falls through to the server load.
                    val seconds = Seconds.secondsBetween(lastCacheTime, currentTime)

                    // cache window still valid, skip server load
                    if (seconds.seconds <= 300) {
                        // Null users, SERVER source and the -1 values reach the view as a
                        // SERVER-sourced result even though nothing was fetched.
                        val dummyCacheResult = UsersModels.LoadUsersResult(
                            null,
                            UsersModels.LoadSource.SERVER,
                            -1,
                            -1,
                            -1,
                            true,
                            null,
                            request.shouldOverrideCacheWindow
                        )

                        view?.showUsers(dummyCacheResult)
                        return@getUsersLastLoadedFromServerDateAsync
                    }
                }

                doServerLoadThenCacheThenDisplay(request)
            }
        }
    }

    /**
     * Unlike the cache-first path, cached users are not checked here; only the stored date gates
     * the server call.
     */
    private fun doServerLoadIfCacheWindowExpiredThenCacheThenDisplay(request: LoadUsersRequest) {
        // get last usersResult cache date (if < 5min, skip server load)
        RealmCache.getUsersLastLoadedFromServerDateAsync(loadType) {
            lastCacheDateMs ->

            // only do cache window check if a cache date exists
            if(lastCacheDateMs != null) {
                val lastCacheTime = DateTime(lastCacheDateMs, DateTimeZone.UTC)
                val currentTime = DateTime(DateTimeZone.UTC)

                val seconds = Seconds.secondsBetween(lastCacheTime, currentTime)

                // cache window still valid, skip server load
                if (seconds.seconds <= 300) {
                    val dummyCacheResult = UsersModels.LoadUsersResult(
                        null,
                        UsersModels.LoadSource.SERVER,
                        -1,
                        -1,
                        -1,
                        true,
                        null,
                        request.shouldOverrideCacheWindow
                    )

                    view?.showUsers(dummyCacheResult)
                    return@getUsersLastLoadedFromServerDateAsync
                }
            }

            doServerLoadThenCacheThenDisplay(request)
        }
    }

    /**
     * Loading is not cleared here; setLoading(true) is the only loading call in this class.
     */
    private fun doServerLoadThenCacheThenDisplay(request: LoadUsersRequest) {
        // do not show loading bar for pull to refresh and for infinite scroll load (skip > 0)
        if (!request.didPullToRefresh && request.skip == 0) {
            view?.setLoading(true)
        }
        // The callback handles only the success response type; no error branch is shown here.
        UsersApi.getUsersGlobal(
            request.lat,
            request.lon,
            request.showActiveUsers,
            request.showActiveVersUsers,
            request.showVersUsers,
            request.showPassiveVersUsers,
            request.showPassiveUsers,
            request.minAge,
            request.maxAge,
            request.isPremiumUser,
            request.skip
        ) {
                responseGetUsersServer: GetUsersResponse.UsersResponse ->
            RealmCache.saveUsersGridAsync(loadType, responseGetUsersServer)

            // The save above is asynchronous and is not awaited before display. The override flag
            // is passed as false here, whatever the request says, while the cache paths pass the
            // request's flag.
            val usersResult = UsersPresenter.buildUsersModels(
                responseGetUsersServer,
                request.showDistance,
                UsersModels.LoadSource.SERVER,
                loadType,
                false
            )
            view?.showUsers(usersResult)
        }
    }
}
