/*
 * Result state that wraps one ErrorResult, with value equality based on that error.
 */
package com.quatenia.studio;

public final class ErrorState3 extends ResultState {
   public final ErrorResult error;

   public ErrorState3(ErrorResult error) {
      super();
      this.error = error;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ErrorState3)) {
         return false;
      } else {
         ErrorState3 state = (ErrorState3)other;
         // Two states are equal when their errors are equal by Checks.areEqual; identity
         // short-circuits first.
         return Checks.areEqual(this.error, state.error) ? true : false;
      }
   }

   @Override
   public final int hashCode() {
      // The hash comes straight from the error, so a state holding a null error cannot be hashed.
      return this.error.hashCode();
   }

   @Override
   public final String toString() {
      return "Error(error=" + this.error + ")";
   }
}
