package com.drasario.kotlin.flow.chats;

/**
 * There is no string form here, so only the constant name tells the two load sources apart.
 */
public enum ChatsModels$LoadType {
   CACHE,
   SERVER;
}
