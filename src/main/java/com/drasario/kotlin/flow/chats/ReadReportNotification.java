/*
 * Immutable event carrying the id of the user a read report concerns; equality and hashing use
 * that id alone.
 */
package com.drasario.kotlin.flow.chats;

public final class ReadReportNotification {
   private final int otherUserId;

   public ReadReportNotification(int otherUserId) {
      this.otherUserId = otherUserId;
   }

   public final int getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(Object other) {
      // Identity returns true; otherwise the argument must be a ReadReportNotification whose id
      // matches, so null or another event type with the same id yields false.
      if (this != other) {
         if (other instanceof ReadReportNotification) {
            ReadReportNotification that = (ReadReportNotification)other;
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
    * The raw id is the hash, e.g. 11 for id 11.
    */
   public int hashCode() {
      return this.otherUserId;
   }

   public String toString() {
      return "ReadReportNotification(otherUserId=" + this.otherUserId + ")";
   }
}
