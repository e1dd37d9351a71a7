package com.drasario.kotlin.flow.chats;

/**
 * getValue returns the string each constant carries. Renaming a constant leaves that string
 * unchanged.
 */
public enum ChatsModels$ChatsType {
   ALL("all"),
   UNREAD("unread");

   private final String value;

   private ChatsModels$ChatsType(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }
}
