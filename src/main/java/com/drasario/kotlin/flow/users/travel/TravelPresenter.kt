/*
 * The presenter loads the travel user grid from a local cache, the server or both, and treats a
 * server load as fresh for five minutes. loadUsers picks one of three private paths from the
 * request flags. Each path reads the cache time and ends in loadFromServer, or sends the view a
 * result with no users. A server load of the first page is written back to the cache. The
 * presenter also merges places from the platform geocoder with remote search results and sends
 * location updates.
 */
package com.drasario.kotlin.flow.users.travel

import android.location.Geocoder
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.data.models.LocationResult
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.flow.users.UsersPresenter
import com.drasario.kotlin.flow.users.travel.TravelModels.Companion.getLoadType
import com.drasario.kotlin.mvp.BasePresenter
import java.io.IOException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds
import timber.log.Timber

class TravelPresenter : BasePresenter<TravelView>(), TravelPresenter2 {

    /**
     * Cached users reach the view at once, before the cache time is read, so the view can get two
     * showUsers calls.
     */
    private fun loadFromCacheThenServer(request: TravelModels.LoadUsersRequest) {
        RealmCache.getUsersGridAsync(getLoadType()) { cachedUsers ->

            val result = UsersPresenter.buildUsersModels(cachedUsers, request.showDistance, UsersModels.LoadSource.CACHE, getLoadType(), request.shouldOverrideCacheWindow)
            view?.showUsers(result)
            RealmCache.getUsersLastLoadedFromServerDateAsync(getLoadType()) { lastCacheDateMs ->

                val localResults = result.users

                // An empty cache or no recorded load time goes straight to the server, whatever
                // the age.
                if(localResults == null || localResults.isEmpty() || lastCacheDateMs == null) {
                    loadFromServer(request)
                }
                else {
                    // the cache stays valid for five minutes
                    val seconds = Seconds.secondsBetween(DateTime(lastCacheDateMs, DateTimeZone.UTC), DateTime(DateTimeZone.UTC))
                    // For example, a grid loaded 301 seconds ago is reloaded, while one loaded 300
                    // seconds ago is kept.
                    if(seconds.seconds > 300) {
                        loadFromServer(request)
                    }
                    else {
                        // With no server call, the view gets a SERVER-sourced result with a null
                        // user list.
                        val b1 = UsersModels.LoadUsersResult(null, UsersModels.LoadSource.SERVER, -1, -1, -1, true, null, request.shouldOverrideCacheWindow)
                        view?.showUsers(b1)
                    }
                }
            }

        }
    }

    /**
     * Same expiry rule as loadFromCacheThenServer, but it skips reading cached users, since the
     * caller already has them.
     */
    private fun loadServerIfCacheExpired(request: TravelModels.LoadUsersRequest) {
        RealmCache.getUsersLastLoadedFromServerDateAsync(getLoadType()) { lastCacheDateMs ->

            if(lastCacheDateMs == null) {
                loadFromServer(request)
            }
            else {
                // the cache stays valid for five minutes
                val seconds = Seconds.secondsBetween(DateTime(lastCacheDateMs, DateTimeZone.UTC), DateTime(DateTimeZone.UTC))
                if(seconds.seconds > 300) {
                    loadFromServer(request)
                }
                else {
                    val b1 = UsersModels.LoadUsersResult(null, UsersModels.LoadSource.SERVER, -1, -1, -1, true, null, request.shouldOverrideCacheWindow)
                    view?.showUsers(b1)
                }
            }
        }
    }

    private fun loadFromServer(request: TravelModels.LoadUsersRequest) {
        // The indicator shows only on a first page that was not started by a pull to refresh.
        if(request.didPullToRefresh == false && request.skip == 0) {
            view?.setLoading(true)
        }

        UsersApi.getUsersTravel(request.lat, request.lon, request.hideOfflineUsers, request.hideNoPublicPhotoUsers, request.showActiveUsers, request.showActiveVersUsers, request.showVersUsers, request.showPassiveVersUsers, request.showPassiveUsers, request.minAge, request.maxAge, request.isPremiumUser, request.skip) { responseGetUsersServer ->

            if(request.skip == 0) {
                 // Only the first page goes into the cache; later pages are shown but not stored.
                 RealmCache.saveUsersGridAsync(getLoadType(), responseGetUsersServer)
            }

            val b1 = UsersPresenter.buildUsersModels(responseGetUsersServer, request.showDistance, UsersModels.LoadSource.SERVER, getLoadType(), false)
            view?.showUsers(b1)
        }
    }

    override fun removeUserFromCache(request: UsersModels.RemoveUserFromCacheRequest) {
        UsersPresenter.removeUserFromCache(request.otherUserId, TravelModels.getLoadType())
    }

    override fun searchPlaces(request: TravelModels.TravelSearchRequest) {
        val d = mutableListOf<LocationResult>()

        val context = WapoApplication.context()
        val geocoder = Geocoder(context)
        try {
            // Geocoder.getFromLocationName runs synchronously on the calling thread and returns at
            // most two matches here; a null list is treated as empty.
            val addresses = geocoder.getFromLocationName(request.searchTerms, 2)

            for (address in addresses.orEmpty()) {
                d.add(LocationResult(address.featureName, "", address.latitude, address.longitude))
            }
        }
        catch(e: IOException) {
            // A geocoder failure is only logged, and the remote search below still runs.
            Timber.e("Error in searchLocations: " + e.localizedMessage)
        }



        // The callback appends to d, so geocoder matches come first. If the remote search fails,
        // the view gets only those matches.
        AzureFunctionsGeneralNetworker.getTravelSearch(request.searchTerms) { response ->

            if(response.success) {
                response.locations.forEach {
                    d.add(LocationResult(it.placeName, "", it.lat, it.lon))
                }
            }

            val d_ = TravelModels.TravelSearchViewModel(d)
            view?.showMessage(d_)
        }
    }

    override fun loadUsers(request: TravelModels.LoadUsersRequest) {

        // For example, cached users and no override check expiry; an override always hits the
        // server; anything else reads the cache first.
        if(request.hasCachedUsersAlready && !request.shouldOverrideCacheWindow) {
            loadServerIfCacheExpired(request)
        }
        else if(request.shouldOverrideCacheWindow) {
            loadFromServer(request)
        }
        else {
            loadFromCacheThenServer(request)
        }
    }

    override fun updateLocation(request: TravelModels.UpdateLocationRequest) {

        // The async callback is empty, so the outcome of the update is ignored.
        AzureQueueNetworker.updateLocationAsync(request.lat, request.lon, true, {})

        UsersPresenter.updateIsTravellingOnServerIfNecessary(getLoadType())
    }
}
