/*
 * Holds the fixed global load type and the options the global presenter reads to build a server
 * query and to choose between cache and server loading.
 */
package com.drasario.kotlin.flow.users.global

import com.drasario.kotlin.flow.users.UsersModels

class GlobalLoadConfig {
	companion object {
		val loadType = UsersModels.LoadType.GLOBAL
	}

	/**
	 * skip is a paging offset, where 0 is a first page and the only case that can show the loading
	 * bar.
	 */
	data class LoadUsersRequest (
		val lat: Double,
		val lon: Double,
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
}
