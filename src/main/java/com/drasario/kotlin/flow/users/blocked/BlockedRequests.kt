/*
 * Defines the request and result types passed between the blocked-users view and its presenter,
 * and the load type the presenter uses for its cache and model calls.
 */
package com.drasario.kotlin.flow.users.blocked

import com.drasario.kotlin.flow.users.UsersModels

class BlockedRequests
{
  // In the presenter, shouldOverrideCacheWindow takes precedence over hasCachedUsersAlready.
  data class LoadUsersRequest(val lat : Double,
                              val lon : Double,
                              val isPremiumUser: Boolean,
                              val showDistance: Boolean,
                              val shouldOverrideCacheWindow : Boolean,
                              val didPullToRefresh: Boolean,
                              val hasCachedUsersAlready : Boolean)
  data class UnblockRequest(val otherUserId : Int)

  data class UnblockViewModel(val success: Boolean, val otherUserId: Int)
  companion object
  {
    val loadType = UsersModels.LoadType.BLOCKED
  }
}
