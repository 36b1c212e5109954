/*
 * Presents each value of the slider to accessibility services as a virtual view whose id is the
 * value's index. Hit testing and node bounds both come from q.v, which fills the rect r for a
 * given index. Scroll actions move a value by a derived increment and clamp it to the slider's
 * range, while set-progress passes the given value as is. Both paths hand the new value to q.t
 * and, when it returns true, call q.w, redraw and refresh the node.
 */
package com.google.android.material.slider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.quatenia.studio.NodeActions;
import com.quatenia.studio.NodeInfoWrapper;
import com.quatenia.studio.R;
import com.quatenia.studio.VirtualViewHelper;

import java.util.ArrayList;
import java.util.List;

public final class e extends VirtualViewHelper {
    /**
     * Scratch rect reused by every hit test and node population, so its contents are only
     * meaningful right after q.v fills it.
     */
    public final Rect r;
    public final BaseSlider q;

    public e(BaseSlider slider) {
        super(slider);
        r = new Rect();
        this.q = slider;
    }

    @Override
    public final int findVirtualViewAt(float x, float y) {
        for (int i = 0; i < q.getValues().size(); ++i) {
            Rect bounds = r;
            q.v(i, bounds);
            if (bounds.contains((int) x, (int) y)) {
                return i;
            }
        }
        // -1: no thumb under the point
        return -1;
    }

    @Override
    public final void collectVirtualViewIds(ArrayList virtualViewIds) {
        for (int i = 0; i < q.getValues().size(); ++i) {
            virtualViewIds.add(i);
        }
    }

    @Override
    public final boolean performVirtualViewAction(int virtualViewId, int action, Bundle arguments) {
        if (!q.isEnabled()) {
            return false;
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int i = BaseSlider.f0;
            float f = q.M;
            // A zero in q.M is treated as 1, which also keeps the division below from dividing by
            // zero.
            if (f == 0.0f)
                f = 1.0f;
            float f2 = (q.I - q.H) / f;
            // Example: a q.M of 1 with q.I minus q.H of 100 gives a ratio of 100, which is above
            // 20, so the increment becomes 1 times round(5), i.e. 5. A ratio of 20 or less uses
            // q.M itself.
            if (f2 <= 20) {
                f2 = f;
            } else {
                f2 = f * Math.round(f2 / 20);
            }
            if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                f2 = -f2;
            }
            // When q.k() is true the direction flips a second time, so a backward scroll can
            // become an increase.
            if (q.k()) {
                f2 = -f2;
            }
            float f3 = (Float) q.getValues().get(virtualViewId) + f2;
            float valueFrom = q.getValueFrom();
            float valueTo = q.getValueTo();
            // Clamping keeps the new value within valueFrom and valueTo; the set-progress path
            // below does no such clamping.
            if (f3 < valueFrom) {
                f3 = valueFrom;
            } else if (f3 > valueTo) {
                f3 = valueTo;
            }
            if (q.t(virtualViewId, f3)) {
                q.w();
                q.postInvalidate();
                refreshVirtualView(virtualViewId);
                return true;
            }
            return false;
        }
        if (action != android.R.id.accessibilityActionSetProgress) {
            return false;
        }
        if (arguments != null
                && arguments.containsKey(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE)) {
            float f4 = arguments.getFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE);
            int i2 = BaseSlider.f0;
            if (q.t(virtualViewId, f4)) {
                q.w();
                q.postInvalidate();
                refreshVirtualView(virtualViewId);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void populateVirtualViewNode(int virtualViewId, NodeInfoWrapper nodeCompat) {
        nodeCompat.addActionCompat(NodeActions.ACTION_SET_PROGRESS);
        BaseSlider baseSlider = q;
        List values = baseSlider.getValues();
        float floatValue = (Float) values.get(virtualViewId);
        float valueFrom = baseSlider.getValueFrom();
        float valueTo = baseSlider.getValueTo();
        // Scroll actions are offered only while the slider is enabled and only toward a side with
        // room, so a value already at valueTo gets no forward action.
        if (baseSlider.isEnabled()) {
            if (floatValue > valueFrom) {
                nodeCompat.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            }
            if (floatValue < valueTo) {
                nodeCompat.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            }
        }
        AccessibilityNodeInfo.RangeInfo info = AccessibilityNodeInfo.RangeInfo.obtain(
                AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT,
                valueFrom,
                valueTo,
                floatValue);
        nodeCompat.info.setRangeInfo(info);
        nodeCompat.setClassName(SeekBar.class.getName());
        StringBuilder builder = new StringBuilder();
        if (baseSlider.getContentDescription() != null) {
            builder.append(baseSlider.getContentDescription());
            builder.append(",");
        }
        // The label and formatted value are appended only for multi-value sliders; a single value
        // gets just the slider's description. Index 0 is labeled start and the last index end,
        // while any middle index gets the formatted value with no label.
        if (values.size() > 1) {
            String valueStringDescription = "";
            if (virtualViewId == baseSlider.getValues().size() - 1) {
                valueStringDescription = baseSlider
                        .getContext()
                        .getString(R.string.material_slider_range_end);
            } else if (virtualViewId == 0) {
                valueStringDescription = baseSlider
                        .getContext()
                        .getString(R.string.material_slider_range_start);
            }
            builder.append(valueStringDescription).append(baseSlider.f(floatValue));
        }
        nodeCompat.info.setContentDescription(builder.toString());
        Rect bounds = r;
        baseSlider.v(virtualViewId, bounds);
        nodeCompat.info.setBoundsInParent(bounds);
    }
}
