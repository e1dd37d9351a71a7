package com.drasario.kotlin.flow.conversation;

/**
 * This type is distinct from the chats Status despite having identical constants, and the two are
 * not interchangeable.
 */
public enum ConversationModels$Status {
   ACTIVE,
   DELETED,
   BLOCKED,
   UNKNOWN;
}
