/*
 * Immutable event holding one user id, with equality, hashing and text form all derived from that
 * single int.
 */
package com.drasario.kotlin.flow.chats;

public final class DidBlockUserNotification {
   private final int otherUserId;

   public DidBlockUserNotification(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      // Same reference returns true at once; otherwise null or any other class fails instanceof,
      // and only a matching id counts as equal.
      if (this != other) {
         if (other instanceof DidBlockUserNotification) {
            DidBlockUserNotification that = (DidBlockUserNotification)other;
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
    * The id doubles as the hash, so an event for user 42 hashes to 42 and equal events always
    * share a bucket.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "DidBlockUserNotification(otherUserId=" + this.otherUserId + ")";
   }
}
