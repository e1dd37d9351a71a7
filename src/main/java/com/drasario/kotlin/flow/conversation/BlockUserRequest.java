/*
 * Immutable request to block a user, carrying the user id and a flag saying whether that user's
 * messages should also be deleted.
 */
package com.drasario.kotlin.flow.conversation;

public final class BlockUserRequest {
   private final int otherUserId;
   private final boolean deleteOtherUserMessages;

   public BlockUserRequest(int otherUserId, boolean deleteOtherUserMessages) {
      this.otherUserId = otherUserId;
      this.deleteOtherUserMessages = deleteOtherUserMessages;
   }

   /**
    * Reports the flag passed to the constructor unchanged.
    */
   public final boolean isDeleteOtherUserMessages() {
      return this.deleteOtherUserMessages;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof BlockUserRequest) {
            BlockUserRequest that = (BlockUserRequest)other;
            // The id and the flag must both agree, so blocking user 4 with and without deletion
            // gives two unequal requests.
            if (this.otherUserId == that.otherUserId && this.deleteOtherUserMessages == that.deleteOtherUserMessages) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // Here the id is weighted by 31 and the flag added, the reverse of UnblockViewModel: id 4
      // with the flag set gives 124 + 1 = 125, without it 124.
      int result = this.otherUserId * 31;
      int deleteHash = this.deleteOtherUserMessages ? 1 : 0;

      return result + deleteHash;
   }

   public String toString() {
      return "BlockUserRequest(otherUserId=" + this.otherUserId + ", deleteOtherUserMessages=" + this.deleteOtherUserMessages + ")";
   }
}
