/*
 * Immutable result of an unblock attempt, pairing an outcome flag with the affected user id;
 * equality needs both to agree.
 */
package com.drasario.kotlin.flow.chats;

public final class UnblockViewModel {
   private final boolean success;
   private final int otherUserId;

   public UnblockViewModel(boolean success, int otherUserId) {
      this.success = success;
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public final boolean isSuccess() {
      return this.success;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof UnblockViewModel) {
            UnblockViewModel that = (UnblockViewModel)other;
            // Both fields must match, so a failed and a successful result for the same user are
            // unequal.
            if (this.success == that.success && this.otherUserId == that.otherUserId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // The flag becomes 1 or 0 and is weighted by 31 before the id is added: success with id 5
      // gives 31 + 5 = 36, failure with id 5 gives 5.
      int successHash = this.success ? 1 : 0;

      return successHash * 31 + this.otherUserId;
   }

   public String toString() {
      return "UnblockViewModel(success=" + this.success + ", otherUserId=" + this.otherUserId + ")";
   }
}
