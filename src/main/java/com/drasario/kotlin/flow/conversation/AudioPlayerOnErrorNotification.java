/*
 * Immutable error event holding two ints, what and extra, both of which take part in equality,
 * hashing and the text form.
 */
package com.drasario.kotlin.flow.conversation;

public final class AudioPlayerOnErrorNotification {
   private final int what;
   private final int extra;

   public AudioPlayerOnErrorNotification(int what, int extra) {
      this.what = what;
      this.extra = extra;
   }

   public final int getExtra() {
      return this.extra;
   }

   public final int getWhat() {
      return this.what;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof AudioPlayerOnErrorNotification) {
            AudioPlayerOnErrorNotification that = (AudioPlayerOnErrorNotification)other;
            // Both codes must match; swapping them gives a different value.
            if (this.what == that.what && this.extra == that.extra) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // Order-sensitive hash: what 2 and extra 3 give 2 * 31 + 3 = 65, while what 3 and extra 2
      // give 95; large values wrap under int arithmetic.
      return this.what * 31 + this.extra;
   }

   public String toString() {
      return "AudioPlayerOnErrorNotification(what=" + this.what + ", extra=" + this.extra + ")";
   }
}
