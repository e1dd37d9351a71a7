/*
 * Carries success and error flags plus a date that defaults to the moment the object is
 * constructed.
 */
package com.drasario.kotlin.data.models

import java.util.Date

data class ResponseGetChatsLatestServerActivityDate(

    var success: Boolean = false,
    var error: Boolean = false,

    var chatsLatestServerActivityDate: Date = Date()

)
