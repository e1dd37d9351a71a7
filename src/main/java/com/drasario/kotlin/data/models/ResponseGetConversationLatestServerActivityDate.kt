/*
 * Pairs success and error flags with a Date that defaults to the moment of construction.
 */
package com.drasario.kotlin.data.models

import java.util.Date

data class ResponseGetConversationLatestServerActivityDate(
    var success: Boolean = false,
    var error: Boolean = false,
    var conversationLatestServerActivityDate: Date = Date(),
)
