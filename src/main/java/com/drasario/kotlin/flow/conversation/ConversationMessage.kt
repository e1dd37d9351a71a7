/*
 * One displayed chat message, with sender flags, read and online state, and a local send status.
 */
package com.drasario.kotlin.flow.conversation

import com.drasario.kotlin.flow.conversation.ConversationModels.MessageStatus

/**
 * Data class equality includes the var fields, so changing message, localStatus or isForDelete
 * changes equals and hashCode; isForDelete starts false.
 */
data class ConversationMessage(
        val uid: Int,
        var message: CharSequence,
        val localUid: Int?,
        var type: String,
        val dtSent: String,
        val dtSentMs: Long,
        val photoUrl: String?,
        var isOnline: Boolean,
        val isRead: Boolean,
        val isOutgoing: Boolean,
        var localStatus: MessageStatus,
        val showDate: Boolean,
        val language: String,
        val isTravelling: Boolean,
        var profileAgeDays: Int,
        var isPhotoVerified: Boolean,
        var action: String,
        var isForDelete: Boolean = false
)
