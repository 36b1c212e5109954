/*
 * Runnable that pulls a SingleDateAndTimePicker's wheels back within a bound after the selection
 * changes. Mode 0 compares the current date with field o, and any other mode compares it with
 * field p; the picker's own a.a call is applied to both dates before comparing. When the bound is
 * set and the selection lies beyond it, every wheel in l scrolls to the index it reports for that
 * bound date.
 */
package com.quatenia.studio;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.ArrayList;
import java.util.Date;

public final class DatePickerRangeCheck implements Runnable {
   public final SingleDateAndTimePicker picker;
   /**
    * Mode 0 selects the o check; any other value selects the p check.
    */
   public final int mode;

   public DatePickerRangeCheck(SingleDateAndTimePicker picker, int mode) {
      this.mode = mode;
      this.picker = picker;
   }

   @Override
   public final void run() {
      switch(this.mode) {
         case 0: {
            // Moves every wheel back to the lower bound when the selection is before it.
            SingleDateAndTimePicker spicker = this.picker;
            // A null o means there is no bound to enforce, so nothing moves.
            if (spicker.o != null) {
               Date sdate = spicker.getDate();
               if (spicker.a.a(sdate).before(spicker.a.a(spicker.o))) {
                  for (PickerWheel wheel : (ArrayList<PickerWheel>) spicker.l) {
                     wheel.scrollToPosition(wheel.findIndexOfDate(spicker.o));
                  }
               }
            }
            break;
         }
         default: {
            // Moves every wheel back to the upper bound when the selection is after it.
            SingleDateAndTimePicker ppicker = this.picker;
            // A null p means there is no bound to enforce, so nothing moves.
            if (ppicker.p != null) {
               Date pdate = ppicker.getDate();
               if (ppicker.a.a(pdate).after(ppicker.a.a(ppicker.p))) {
                  for (PickerWheel spin : (ArrayList<PickerWheel>) ppicker.l) {
                     spin.scrollToPosition(spin.findIndexOfDate(ppicker.p));
                  }
               }
            }
         }
      }

   }
}
