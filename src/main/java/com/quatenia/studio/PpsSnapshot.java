/*
 * An immutable stability state holding a sent and received packets-per-second pair.
 */
package com.quatenia.studio;

public final class PpsSnapshot extends StabilityState {
   public final float pps;
   public final float receivedPps;

   public PpsSnapshot(float pps, float receivedPps) {
      this.pps = pps;
      this.receivedPps = receivedPps;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof PpsSnapshot)) {
         return false;
      } else {
         PpsSnapshot other = (PpsSnapshot) obj;
         // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
         if (Float.compare(this.pps, other.pps) != 0) {
            return false;
         }

         return Float.compare(receivedPps, other.receivedPps) == 0;
      }
   }

   @Override
   public final int hashCode() {
      // 31 * hash(pps) + hash(receivedPps), built from the same fields as equals.
      int hash = Float.hashCode(pps) * 31;
      return Float.hashCode(receivedPps) + hash;
   }

   @Override
   public final String toString() {
      return "NotStable(pps=" + pps + ", receivedPps=" + receivedPps + ")";
   }
}
