/*
 * Adds tick marks to an AppCompatSeekBar. loadFromAttributes reads the thumb, the tick drawable
 * and the tick tint from styled attributes. applyTickTint applies any supplied tint to a mutated
 * tick drawable, and drawTickMarks paints max + 1 marks evenly across the bar's padded width. The
 * tick drawable and its tint settings live in fields shared by all three, so the tint always
 * applies to whichever drawable is current.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class SeekBarHelper extends CompatHelper {
   /**
    * Record whether the attributes supplied a tint list or a tint mode; applyTickTint changes only
    * what was supplied.
    */
   public boolean hasTickTintList = false;
   public boolean hasTickTintMode = false;
   public final AppCompatSeekBar seekBar;
   public Drawable tickMark;
   public ColorStateList tickTintList = null;
   public PorterDuff.Mode tickTintMode = null;

   public SeekBarHelper(AppCompatSeekBar seekBar) {
      super(seekBar);
      this.seekBar = seekBar;
   }

   public final void applyTickTint() {
      Drawable mark = this.tickMark;
      if (mark != null && (this.hasTickTintList || this.hasTickTintMode)) {
         // mutate() lets this drawable be tinted without changing others that share its constant
         // state. The mutated drawable replaces the field, so later tinting and drawing use it.
         Drawable mutated = mark.mutate();
         this.tickMark = mutated;
         if (this.hasTickTintList) {
            TintHelper.setTintList(mutated, this.tickTintList);
         }

         if (this.hasTickTintMode) {
            TintHelper.setTintMode(this.tickMark, this.tickTintMode);
         }

         // After tinting, a stateful mark gets the seek bar's current drawable state so it shows
         // the right look straight away.
         if (this.tickMark.isStateful()) {
            this.tickMark.setState(this.seekBar.getDrawableState());
         }
      }

   }

   @Override
   public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      super.loadFromAttributes(attrs, defStyleAttr);
      AppCompatSeekBar view = this.seekBar;
      Context context = view.getContext();
      int[] styleable = StyleableAttrs.attrSet7;
      ChatViewBinding attributes = ChatViewBinding.obtainStyledAttributes(context, attrs, styleable, defStyleAttr);
      Context viewContext = view.getContext();
      TypedArray typedArray = (TypedArray)attributes.wrapped;
      ViewCompat2.saveAttributeDataForStyleable(view, viewContext, styleable, attrs, typedArray, defStyleAttr);
      // Index 0 is the thumb. It replaces the current thumb only when non-null, so a missing
      // attribute keeps the existing one.
      Drawable thumb = attributes.getDrawableIfKnown(0);
      if (thumb != null) {
         view.setThumb(thumb);
      }

      Drawable newTickMark = attributes.getDrawable(1);
      Drawable oldTickMark = this.tickMark;
      // Clears the old mark's callback so it no longer invalidates the seek bar once it has been
      // replaced.
      if (oldTickMark != null) {
         oldTickMark.setCallback((Drawable.Callback)null);
      }

      this.tickMark = newTickMark;
      if (newTickMark != null) {
         newTickMark.setCallback(view);
         DrawableCompat.b(newTickMark, ViewCompat.d(view));
         if (newTickMark.isStateful()) {
            newTickMark.setState(view.getDrawableState());
         }

         // This tints with whatever tint fields are already set. The call at the end tints again
         // after the tint attributes have been read.
         this.applyTickTint();
      }

      view.invalidate();
      // Index 3 is the tint mode, parsed from its int value with the current mode passed as the
      // second argument, and index 2 is the tint list. Each sets its has- flag so that
      // applyTickTint uses it.
      if (typedArray.hasValue(3)) {
         this.tickTintMode = ResourceIds.parseTintMode(typedArray.getInt(3, -1), this.tickTintMode);
         this.hasTickTintMode = true;
      }

      if (typedArray.hasValue(2)) {
         this.tickTintList = attributes.getColorStateList(2);
         this.hasTickTintList = true;
      }

      // The attributes are recycled before the final tint pass, which reads only fields.
      attributes.recycle();
      this.applyTickTint();
   }

   public final void drawTickMarks(Canvas canvas) {
      Drawable mark = this.tickMark;
      if (mark != null) {
         AppCompatSeekBar view = this.seekBar;
         // With max 0 or 1, no ticks are drawn.
         int max = view.getMax();
         if (max > 1) {
            int width = mark.getIntrinsicWidth();
            int height = mark.getIntrinsicHeight();
            // A negative intrinsic size means the drawable has none, so the half-size falls back
            // to 1. A 10 px wide mark gets horizontal bounds -5 to 5.
            int halfHeight = 1;
            int halfWidth;
            if (width >= 0) {
               halfWidth = width / 2;
            } else {
               halfWidth = 1;
            }

            if (height >= 0) {
               halfHeight = height / 2;
            }

            mark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            // Each step is the padded width divided by max, so max + 1 marks reach both ends. For
            // example, width 210 with padding 5 on each side and max 4 gives 50 px steps, placing
            // marks at x 5, 55, 105, 155 and 205.
            float spacing = (float)(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / (float)max;
            // The canvas is saved before moving to the left padding and the vertical centre, then
            // restored to that count, so the per-tick translations don't leak into later drawing.
            int saveCount = canvas.save();
            canvas.translate((float)view.getPaddingLeft(), (float)(view.getHeight() / 2));
            int tick = 0;

            while(tick <= max) {
               mark.draw(canvas);
               canvas.translate(spacing, 0.0F);
               ++tick;
            }

            canvas.restoreToCount(saveCount);
         }
      }
   }
}
