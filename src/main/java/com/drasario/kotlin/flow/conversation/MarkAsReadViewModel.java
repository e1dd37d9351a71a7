/*
 * Immutable view model wrapping one user id, compared and hashed by that id.
 */
package com.drasario.kotlin.flow.conversation;

public final class MarkAsReadViewModel {
   private final int otherUserId;

   /**
    * The field has no getter, so the id appears outside only through equals, hashCode and
    * toString.
    */
   public MarkAsReadViewModel(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof MarkAsReadViewModel) {
            MarkAsReadViewModel that = (MarkAsReadViewModel)other;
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
    * Returns the id itself, e.g. 6 for id 6.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "MarkAsReadViewModel(otherUserId=" + this.otherUserId + ")";
   }
}
