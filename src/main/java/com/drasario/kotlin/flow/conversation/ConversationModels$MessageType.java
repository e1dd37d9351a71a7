package com.drasario.kotlin.flow.conversation;

/**
 * The values are not name() in lowercase. Several are truncated, while SENDPRIVATES is not. Match
 * on getValue.
 */
public enum ConversationModels$MessageType {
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

   private ConversationModels$MessageType(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }
}
