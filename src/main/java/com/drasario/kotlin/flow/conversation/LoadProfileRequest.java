/*
 * Immutable request carrying the id of the profile to load for a conversation, identified solely
 * by that int.
 */
package com.drasario.kotlin.flow.conversation;

public final class LoadProfileRequest {
   private final int otherUserId;

   public LoadProfileRequest(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         // Only this package's LoadProfileRequest passes, so the chats package's class of the same
         // name with an equal id still compares unequal.
         if (other instanceof LoadProfileRequest) {
            LoadProfileRequest that = (LoadProfileRequest)other;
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
    * The id serves as its own hash, e.g. 21 for id 21.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "LoadProfileRequest(otherUserId=" + this.otherUserId + ")";
   }
}
