/*
 * Immutable request naming the user to unblock from a conversation, compared and hashed only by
 * that id.
 */
package com.drasario.kotlin.flow.conversation;

public final class UnblockUserRequest {
   private final int otherUserId;

   public UnblockUserRequest(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         // Only UnblockUserRequest instances match, so a chats UnblockRequest for the same user is
         // unequal.
         if (other instanceof UnblockUserRequest) {
            UnblockUserRequest that = (UnblockUserRequest)other;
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
    * Returns the id unchanged, e.g. 12 for id 12.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "UnblockUserRequest(otherUserId=" + this.otherUserId + ")";
   }
}
