/*
 * Immutable request naming the user whose conversation should be marked read, with equality and
 * hashing based on that id alone.
 */
package com.drasario.kotlin.flow.conversation;

public final class MarkConversationAsReadRequest {
   private final int otherUserId;

   public MarkConversationAsReadRequest(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      // Same reference returns true; otherwise the argument must be this type with an identical
      // id, and null fails the instanceof check.
      if (this != other) {
         if (other instanceof MarkConversationAsReadRequest) {
            MarkConversationAsReadRequest that = (MarkConversationAsReadRequest)other;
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
    * The hash is simply the id, e.g. 30 for id 30, which keeps equal requests together in hashed
    * collections.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "MarkConversationAsReadRequest(otherUserId=" + this.otherUserId + ")";
   }
}
