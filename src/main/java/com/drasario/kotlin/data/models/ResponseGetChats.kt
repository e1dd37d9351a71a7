/*
 * A page of Message2 chats with a dtNowMs Long that defaults to 0L and a didReachEnd flag that
 * starts false.
 */
package com.drasario.kotlin.data.models

data class ResponseGetChats(
    var success: Boolean = false,
    var error: Boolean = false,
    var chats: MutableList<Message2> = ArrayList(),
    var dtNowMs: Long = 0L,
    var didReachEnd: Boolean = false
)
