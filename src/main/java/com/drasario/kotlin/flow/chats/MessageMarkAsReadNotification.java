/*
 * Immutable event naming the user whose messages were marked read, compared and hashed purely by
 * that id.
 */
package com.drasario.kotlin.flow.chats;

public final class MessageMarkAsReadNotification {
   private final int otherUserId;

   public MessageMarkAsReadNotification(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      // Reference equality short-circuits; otherwise the argument must be this exact notification
      // type with an identical id, and null fails the instanceof check.
      if (this != other) {
         if (other instanceof MessageMarkAsReadNotification) {
            MessageMarkAsReadNotification that = (MessageMarkAsReadNotification)other;
            if (this.otherUserId == that.otherUserId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Hash is the raw id, e.g. 15 for user 15, matching the single-field equality.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "MessageMarkAsReadNotification(otherUserId=" + this.otherUserId + ")";
   }
}
