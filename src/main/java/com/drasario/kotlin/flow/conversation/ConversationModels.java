/*
 * Enums of the conversation screen: where messages load from, a message's delivery status and
 * type, and the other user's status.
 */
package com.drasario.kotlin.flow.conversation;

public final class ConversationModels {
   public enum LoadType {
      SERVER,
      SERVER_LOAD_MORE,
      CACHE;
   }

   public enum MessageStatus {
      SENT,
      READ,
      ERROR,
      IN_PROGRESS;
   }

   /**
    * Apart from SENDPRIVATES, getValue gives a code of at most five letters, e.g. LOCATION gives
    * "locat".
    */
   public enum MessageType {
      TEXT("text"),
      LOCATION("locat"),
      PHOTO("photo"),
      VIDEO("video"),
      URL("url"),
      PRIVATE("priva"),
      TRACK("track"),
      SENDPRIVATES("sendprivates"),
      AUDIO("audio"),
      DELETED("delet");

      private final String value;

      private MessageType(String value) {
         this.value = value;
      }

      public final String getValue() {
         return this.value;
      }
   }

   public enum Status {
      ACTIVE,
      DELETED,
      BLOCKED,
      UNKNOWN;
   }
}
