package com.drasario.kotlin.flow.chats;

/**
 * This is a separate type from the conversation Status, even though the constants are the same.
 * Values do not convert between the two.
 */
public enum ChatsModels$Status {
   ACTIVE,
   DELETED,
   BLOCKED,
   UNKNOWN;
}
