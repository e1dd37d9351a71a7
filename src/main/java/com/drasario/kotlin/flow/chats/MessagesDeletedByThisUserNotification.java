/*
 * Immutable event keyed by one user id, with equals, hashCode and toString built on that int.
 */
package com.drasario.kotlin.flow.chats;

public final class MessagesDeletedByThisUserNotification {
   private final int otherUserId;

   /**
    * The field has no accessor, so callers compare instances with equals or see the id in the
    * toString text.
    */
   public MessagesDeletedByThisUserNotification(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof MessagesDeletedByThisUserNotification) {
            MessagesDeletedByThisUserNotification that = (MessagesDeletedByThisUserNotification)other;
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
    * Returns the id directly, e.g. 9 for id 9, consistent with equals.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "MessagesDeletedByThisUserNotification(otherUserId=" + this.otherUserId + ")";
   }
}
