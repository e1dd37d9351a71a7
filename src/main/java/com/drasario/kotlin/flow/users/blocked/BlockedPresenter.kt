/*
 * Loads and shows the list of blocked users, choosing between the Realm cache and the server based
 * on request flags and the age of the last server load. A stored load time no more than 300
 * seconds old skips the fetch and sends the view a result with no users, tagged SERVER. Server
 * results are saved to Realm before being shown. Unblocking calls the network, drops the user from
 * the cache on success and reports back on the main dispatcher.
 */
package com.drasario.kotlin.flow.users.blocked

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.UsersApi
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.flow.users.UsersPresenter
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds

class BlockedPresenter : BasePresenter<BlockedView>(), BlockedPresenter2
{
  // Shows the cached users at once, then decides on a fetch inside the nested date callback, so
  // the view can receive two results in a row.
  private fun loadCacheThenServer(request : BlockedRequests.LoadUsersRequest)
  {

    // Load users from Realm
    RealmCache.getUsersGridAsync(BlockedRequests.loadType) { getUsersResponse ->
      val loadedUsersResult = UsersPresenter.buildUsersModels(getUsersResponse,
          request.showDistance,
          UsersModels.LoadSource.CACHE,
          BlockedRequests.loadType,
          request.shouldOverrideCacheWindow)

      view
          ?.showUsers(loadedUsersResult)

      // Check date to see if cache has expired.

      RealmCache.getUsersLastLoadedFromServerDateAsync(BlockedRequests.loadType) { dateTime ->
        if (loadedUsersResult.users.isNullOrEmpty() || dateTime == null)
        {
          // An empty cache or a missing last-load time forces a fetch whatever its age.
          loadFromServer(request)
        }
        else
        {
          // Only load users from server if said time passed
          val now = DateTime(DateTimeZone.UTC)
          val then = DateTime(dateTime, DateTimeZone.UTC)
          // Both times are in UTC; a stored time in the future gives a negative count, which
          // passes the check below as fresh.
          val seconds = Seconds.secondsBetween(then, now)

          if(seconds.seconds <= 300) // 5 minutes
          {
            // Example: a last load 200 seconds ago gives 200 <= 300, so the view gets this
            // user-less SERVER result instead of a fetch; at 301 seconds the else branch fetches.
            val loadedUsersResult = UsersModels.LoadUsersResult(null,
                UsersModels.LoadSource.SERVER,
                -1,
                -1,
                -1,
                true,
                null,
                request.shouldOverrideCacheWindow)

            view
                ?.showUsers(loadedUsersResult)
          }
          else
          {
            loadFromServer(request)
          }
        }
      }

    }
  }

  // Used when the caller already holds cached users, so nothing is read from Realm; only the
  // stored load time decides.
  private fun loadServerIfCacheExpired(request : BlockedRequests.LoadUsersRequest)
  {

    // Check date to see if cache has expired.
    RealmCache.getUsersLastLoadedFromServerDateAsync(BlockedRequests.loadType) { dateTime ->
      if (dateTime != null)
      {
        // Only load users from server if said time passed
        val now = DateTime(DateTimeZone.UTC)
        val then = DateTime(dateTime, DateTimeZone.UTC)
        val seconds = Seconds.secondsBetween(then, now)

        if(seconds.seconds <= 300) // 5 minutes
        {
          val loadedUsersResult = UsersModels.LoadUsersResult(null,
              UsersModels.LoadSource.SERVER,
              -1,
              -1,
              -1,
              true,
              null,
              request.shouldOverrideCacheWindow)

          view
              ?.showUsers(loadedUsersResult)
        }
        else
        {
          loadFromServer(request)
        }
      }
      else
      {
        loadFromServer(request)
      }
    }
  }

  private fun loadFromServer(request : BlockedRequests.LoadUsersRequest)
  {
    if (!request.didPullToRefresh)
    {
      view
          ?.setLoading(true)
    }
    UsersApi
        .getUsersBlocked(request.lat,
            request.lon,
            request.isPremiumUser){ responseGetUsersServer ->
          RealmCache.saveUsersGridAsync(BlockedRequests.loadType, responseGetUsersServer)

          // The override flag is passed as false here regardless of the request.
          val loadedUsersResult = UsersPresenter.buildUsersModels(responseGetUsersServer,
              request.showDistance,
              UsersModels.LoadSource.SERVER,
              BlockedRequests.loadType,
              false)

          view
              ?.showUsers(loadedUsersResult)
        }
  }

  override fun unblockUser(request : BlockedRequests.UnblockRequest)
  {
    AzureFunctionsGeneralNetworker
        .unblockUser(request.otherUserId) { result ->
          GlobalScope.launch(Dispatchers.Default) {
            // This runs on Default, and the view is only touched after switching to Main. Removal
            // happens only when result.success is true.
            if (result.success == true)
            {
              UsersPresenter.removeUserFromCache(request.otherUserId, BlockedRequests.loadType)
            }
            // Cache removal is started before this pause, so the message follows it whether or not
            // the unblock succeeded.
            delay(250)
            GlobalScope.launch(Dispatchers.Main) {
              view?.showMessage(BlockedRequests.UnblockViewModel(result.success, request.otherUserId))
            }
          }
        }
  }

  // Example: cached users with no override only check the cache age; override fetches directly;
  // neither flag reads the cache first, then may fetch.
  override fun loadUsers(request: BlockedRequests.LoadUsersRequest)
  {
    if (request.hasCachedUsersAlready && !request.shouldOverrideCacheWindow)
    {
      loadServerIfCacheExpired(request)
    }
    else if (request.shouldOverrideCacheWindow)
    {
      loadFromServer(request)
    }
    else
    {
      loadCacheThenServer(request)
    }
  }
}
