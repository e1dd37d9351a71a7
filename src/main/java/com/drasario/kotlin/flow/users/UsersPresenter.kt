/*
 * Turns a users-grid response into a LoadUsersResult and edits a tab's cached grid.
 * buildUsersModels maps each response user to a UI User, trims the list to full grid rows and
 * copies the paging fields. The cache helpers read a tab's grid from RealmCache asynchronously,
 * change it in the callback and save it back under the same tab.
 * updateIsTravellingOnServerIfNecessary keeps a stored flag so the server hears only about changes
 * in travel state.
 */
package com.drasario.kotlin.flow.users

import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.mvp.BasePresenter

class UsersPresenter : BasePresenter<Any>(), UsersPresenter2 {

    companion object {

        /** Build the users models. */
        fun buildUsersModels(
            usersResponse: GetUsersResponse.UsersResponse?,
            withDistance: Boolean,
            loadSource: UsersModels.LoadSource,
            loadType: UsersModels.LoadType,
            shouldOverrideCacheWindow: Boolean
        ): UsersModels.LoadUsersResult {
            // This result is returned when the response or its users is null: no list, ranges of
            // -1, incomplete, and shouldOverrideCacheWindow false whatever the caller passed.
            var loadResult = UsersModels.LoadUsersResult(
                null,
                source = loadSource,
                resultFrom = -1,
                resultTo = -1,
                resultFreeCutOff = -1,
                resultComplete = false,
                lastCacheDateMs = null,
                shouldOverrideCacheWindow = false
            )

            if (usersResponse?.users != null) {

                val uiUsers = usersResponse.users.users.map { newUser ->
                    // Build a UI "User" model from the response user
                    val user = UsersModels.User()
                    user.uid = newUser.uid
                    user.username = newUser.username
                    user.isOnline = newUser.isOnline
                    user.isFavourite = newUser.isFavourite
                    user.isTravelling = newUser.isTravelling
                    // Distance is copied only when withDistance is set.
                    if (withDistance) {
                        user.distance = newUser.distance
                    }
                    // Build the photo URL
                    if (newUser.photoFilename.length > 10) {
                        // If the filename is 10 characters or fewer, photoUrl is not set.
                        user.photoUrl = "https://media.photos.example/photosthumbnailgrid300/" + newUser.photoFilename + ".jpg"
                    }

                    user
                }.toMutableList()

                // Trimming runs only when the list is longer than one row and the tab is neither
                // favourites nor blocked. For example, 14 users in 3 columns leave a remainder of
                // 2, so 2 users are removed and 12 remain. A list of 3 or fewer is kept whole.
                if (uiUsers.size > AppSettingsApplication.columnCount &&
                    loadType != UsersModels.LoadType.FAVOURITES &&
                    loadType != UsersModels.LoadType.BLOCKED
                ) {
                    // drop the items of an incomplete last row so the grid has only full rows
                    val remainingItems = uiUsers.size % AppSettingsApplication.columnCount
                    if (remainingItems != 0) {
                        // Users are removed from the end, so the earliest users in response order
                        // stay.
                        for (i in 0 until remainingItems) uiUsers.removeAt(uiUsers.size - 1)
                    }
                }

                loadResult = UsersModels.LoadUsersResult(
                    uiUsers,
                    source = loadSource,
                    resultFrom = usersResponse.users.resultFrom,
                    resultTo = usersResponse.users.resultTo,
                    resultFreeCutOff = usersResponse.users.resultFreeCutOff,
                    resultComplete = usersResponse.users.resultComplete,
                    lastCacheDateMs = usersResponse.lastCacheDateMs,
                    shouldOverrideCacheWindow = shouldOverrideCacheWindow
                )
            }

            return loadResult
        }

        /** removes a user from cache. */
        fun removeUserFromCache(userID: Int, inTab: UsersModels.LoadType) {
            // Everything happens in the callback. A null cache means nothing is saved.
            RealmCache.getUsersGridAsync(inTab) { cacheData ->

                if (cacheData != null) {
                    var userToRemove: GetUsersResponse.User? = null
                    // The loop scans the whole list, so with duplicate uids the last match is
                    // picked and a single remove follows.
                    for (user in cacheData.users.users) {
                        if (user.uid == userID) {
                            userToRemove = user
                        }
                    }

                    if (userToRemove != null) {
                        cacheData.users.users.remove(userToRemove)
                    }
                    // The grid is saved even when no user matched.
                    RealmCache.saveUsersGridAsync(inTab, cacheData)
                }
            }
        }

        /** updates the favourite status of a user from cache. */
        fun updateFavouriteStatusInCache(userID: Int, inTab: UsersModels.LoadType, isFavourite: Boolean) {
            RealmCache.getUsersGridAsync(inTab) { cacheData ->
                if (cacheData != null) {
                    // Every entry with this uid is updated, unlike removal, which targets one.
                    for (user in cacheData.users.users) {
                        if (user.uid == userID) {
                            user.isFavourite = isFavourite
                        }
                    }
                    RealmCache.saveUsersGridAsync(inTab, cacheData)
                }
            }
        }

        /**
         * Helper function to update is travelling to Azure (as the user passes in or out of the
         * travel tab).
         */
        fun updateIsTravellingOnServerIfNecessary(loadType: UsersModels.LoadType) {
            // The stored flag holds the last state sent, so repeated calls send nothing. For
            // example, a TRAVEL load with the flag false sends true and stores true. A later
            // non-travel load then sends false.
            if (loadType == UsersModels.LoadType.TRAVEL) {
                if (!PrimitiveDataStorage.getBoolean("kKeyPreviousIsTravelling")) {
                    AzureQueueNetworker.updateAccountAsync("istravelling", "true") { }
                    // The flag is saved as soon as the request is made, and the callback passed in
                    // is empty.
                    PrimitiveDataStorage.saveBoolean("kKeyPreviousIsTravelling", true)
                }
            }
            if (loadType != UsersModels.LoadType.TRAVEL) {
                if (PrimitiveDataStorage.getBoolean("kKeyPreviousIsTravelling")) {
                    AzureQueueNetworker.updateAccountAsync("istravelling", "false") { }
                    PrimitiveDataStorage.saveBoolean("kKeyPreviousIsTravelling", false)
                }
            }
        }
    }
}
