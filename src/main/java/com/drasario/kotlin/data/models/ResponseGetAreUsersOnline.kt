/*
 * Success and error flags plus a list of online user ids that starts empty.
 */
package com.drasario.kotlin.data.models

data class ResponseGetAreUsersOnline(
    var success: Boolean = false,
    var error: Boolean = false,
    var onlineUserIds: MutableList<Int> = ArrayList()
)
