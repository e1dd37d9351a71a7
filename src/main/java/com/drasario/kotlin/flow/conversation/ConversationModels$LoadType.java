package com.drasario.kotlin.flow.conversation;

/**
 * SERVER_LOAD_MORE is a separate constant from SERVER. Any switch on this enum must handle both.
 */
public enum ConversationModels$LoadType {
   SERVER,
   SERVER_LOAD_MORE,
   CACHE;
}
