/*
 * Enums of the chats screen: which chats, the load source and the other user's status.
 */
package com.drasario.kotlin.flow.chats;

public final class ChatsModels {
   public enum ChatsType {
      ALL("all"),
      UNREAD("unread");

      private final String value;

      /**
       * getValue returns this string, e.g. "unread" for UNREAD.
       */
      private ChatsType(String value) {
         this.value = value;
      }

      public final String getValue() {
         return this.value;
      }
   }

   public enum LoadType {
      CACHE,
      SERVER;
   }

   public enum Status {
      ACTIVE,
      DELETED,
      BLOCKED,
      UNKNOWN;
   }
}
