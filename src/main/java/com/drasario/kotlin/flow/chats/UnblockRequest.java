/*
 * Immutable request naming the user to unblock, compared and hashed only by that id.
 */
package com.drasario.kotlin.flow.chats;

public final class UnblockRequest {
   private final int otherUserId;

   public UnblockRequest(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      // Besides identity, equality needs another UnblockRequest with the same id; the conversation
      // package's UnblockUserRequest never matches.
      if (this != other) {
         if (other instanceof UnblockRequest) {
            UnblockRequest that = (UnblockRequest)other;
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
    * Hash equals the id, e.g. 4 for id 4.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "UnblockRequest(otherUserId=" + this.otherUserId + ")";
   }
}
