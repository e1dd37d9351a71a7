/*
 * Defines the data types used by the user lists: which list is loaded (LoadType) and its string
 * key, where a result came from, requests to change cached entries, the user row, and a load
 * result with its range and cache details.
 */
package com.drasario.kotlin.flow.users

class UsersModels {

    companion object LoadTypeKeys {
        /**
         * The when has no else branch, so adding a LoadType won't compile until it gets a key
         * here.
         */
        fun toKey(loadType: LoadType): String =
            when (loadType) {
                LoadType.NEAREST -> "nearest"
                LoadType.LOCAL -> "local"
                LoadType.FAVOURITES -> "favourites"
                LoadType.BLOCKED -> "blocked"
                LoadType.GLOBAL -> "global"
                LoadType.TRAVEL -> "travel"
            }
    }

    enum class LoadType {
        NEAREST,
        LOCAL,
        FAVOURITES,
        BLOCKED,
        GLOBAL,
        TRAVEL
    }

    enum class LoadSource {
        CACHE,
        SERVER
    }

    data class RemoveUserFromCacheRequest(
        val otherUserId: Int
    )

    data class UpdateFavouriteStatusInCacheRequest(
        val otherUserId: Int,
        val isFavourite: Boolean
    )

    /**
     * Every field is a var with a default, so a User can be created empty and filled in field by
     * field.
     */
    data class User(
        var uid: Int = -1,
        var username: String = "",
        var photoUrl: String = "",
        var isOnline: Boolean = false,
        var isFavourite: Boolean = false,
        var isTravelling: Boolean = false,
        var distance: Double = -1.0
    )

    /**
     * resultTo, lastCacheDateMs and shouldOverrideCacheWindow are private and can't be read from
     * outside, but as constructor properties they still take part in equals, hashCode, copy and
     * toString.
     */
    data class LoadUsersResult(
        val users: List<User>?,
        val source: LoadSource,
        val resultFrom: Int,
        private val resultTo: Int,
        val resultFreeCutOff: Int,
        val resultComplete: Boolean,
        private val lastCacheDateMs: Long?,
        private val shouldOverrideCacheWindow: Boolean
    )
}
