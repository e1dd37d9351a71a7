/*
 * Immutable event tied to one user id; two events are interchangeable whenever their ids match.
 */
package com.drasario.kotlin.flow.chats;

public final class MessagesDeletedByOtherUserNotification {
   private final int otherUserId;

   public MessagesDeletedByOtherUserNotification(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      // Null and unrelated types drop through to false because instanceof rejects them; a
      // different event type with the same id is also unequal.
      if (this != other) {
         if (other instanceof MessagesDeletedByOtherUserNotification) {
            MessagesDeletedByOtherUserNotification that = (MessagesDeletedByOtherUserNotification)other;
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
    * Using the id itself as the hash keeps equal events in the same bucket, e.g. id 3 hashes to 3.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "MessagesDeletedByOtherUserNotification(otherUserId=" + this.otherUserId + ")";
   }
}
