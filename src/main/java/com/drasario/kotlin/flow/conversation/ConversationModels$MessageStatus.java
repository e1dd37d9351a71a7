package com.drasario.kotlin.flow.conversation;

/**
 * There is no string form. Reordering the constants shifts their ordinals.
 */
public enum ConversationModels$MessageStatus {
   SENT,
   READ,
   ERROR,
   IN_PROGRESS;
}
