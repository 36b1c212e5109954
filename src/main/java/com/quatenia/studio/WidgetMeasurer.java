/*
 * Measures the Android view behind a constraint-solver widget and writes the resulting size and
 * baseline back into the Z4 record it is given. For each axis, the dimension behaviour picks a
 * measure spec: exact for fixed, wrap for wrap-content, parent-relative for match-parent, and
 * either wrap or exact for match-constraint. The view is measured once and clamped by the widget's
 * min and max values. It is then adjusted for an aspect ratio and measured again only if those
 * steps changed its size. The parent specs and padding fields are shared state that the caller
 * sets before calling measure.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.solver.widgets.ConstraintWidget$DimensionBehaviour;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.constraintlayout.widget.VirtualLayout;

public final class WidgetMeasurer {
    public int heightUsed;
    public final ConstraintLayout layout;
    public int length;
    public int skippedMatchConstraints;
    public int widthUsed;
    /**
     * parentWidth and parentHeight are passed as the parent spec to ViewGroup.getChildMeasureSpec,
     * so they must hold valid measure specs before measure runs.
     */
    public int parentWidth;
    public int parentHeight;

    public WidgetMeasurer(ConstraintLayout constraintLayout) {
        this.layout = constraintLayout;
    }

    /**
     * Reads the requested behaviours and dimensions from a, b, c and d of the record. It writes
     * the width to e, the height to f, the baseline to g, whether a baseline applies to h, and a
     * changed-size flag to i.
     */
    public final void measure(Sa constraintWidget, Z4 measure) {
        // With no widget the record is left untouched.
        if (constraintWidget == null) {
            return;
        }
        // When X is 8 and x is false, size and baseline are zeroed and no view is measured; h and
        // i keep their previous values.
        if (constraintWidget.X == 8 && !constraintWidget.x) {
            measure.e = 0;
            measure.f = 0;
            measure.g = 0;
            return;
        }
        ConstraintWidget$DimensionBehaviour horizontalBehavior = measure.a;
        ConstraintWidget$DimensionBehaviour verticalBehavior = measure.b;
        int horizontalDimension = measure.c;
        int verticalDimension = measure.d;
        // These padding sums are subtracted from the parent size by getChildMeasureSpec, so a
        // non-zero value shrinks any wrap or match-parent spec.
        int verticalPadding = this.heightUsed + this.widthUsed;
        int horizontalPadding = this.length;
        View widget = constraintWidget.W;
        int horizontalOrdinal = horizontalBehavior.ordinal();
        Ea rightAnchor = constraintWidget.A;
        Ea leftAnchor = constraintWidget.y;
        // [0], [1]: last wrapped width and height; [2], [3]: last horizontal and vertical request
        int[] measures = constraintWidget.g;
        boolean horizontalWrap;
        int horizontalSpec;
        // Ordinals follow the DimensionBehaviour order FIXED, WRAP_CONTENT, MATCH_CONSTRAINT,
        // MATCH_PARENT; any other value leaves a zero spec.
        if (horizontalOrdinal != 0) {
            if (horizontalOrdinal != 1) {
                if (horizontalOrdinal != 2) {
                    if (horizontalOrdinal != 3) {
                        horizontalWrap = false;
                        horizontalSpec = 0;
                    } else {
                        int margin;
                        if (leftAnchor != null) {
                            margin = leftAnchor.e;
                        } else {
                            margin = 0;
                        }
                        // Match-parent subtracts the padding and both anchor margins, each counted
                        // only when its anchor exists. For example, an exact parent width of 400
                        // with padding 16 and margins 8 and 8 gives an exact child width of 368.
                        horizontalSpec = ViewGroup.getChildMeasureSpec(this.parentWidth,
                                horizontalPadding + (rightAnchor != null ? margin + rightAnchor.e : margin), -1);
                        measures[2] = -1;
                        horizontalWrap = false;
                    }
                } else {
                    // Match-constraint starts from a wrap spec. When measure.j is set, it switches
                    // to an exact spec of m() unless j is 1 and the current-size check fails.
                    horizontalSpec = ViewGroup.getChildMeasureSpec(this.parentWidth, horizontalPadding, -2);
                    boolean wrapDefault = constraintWidget.j == 1;
                    measures[2] = 0;
                    if (measure.j) {
                        // A Placeholder always takes the exact size; otherwise this needs j equal
                        // to 1, a non-zero measures[3], and measures[0] differing from m().
                        boolean useCurrentSize = wrapDefault && measures[3] != 0 && measures[0] != constraintWidget.m()
                                || widget instanceof Placeholder;
                        if (!wrapDefault || useCurrentSize) {
                            horizontalSpec = View.MeasureSpec.makeMeasureSpec(constraintWidget.m(), 1073741824);
                            horizontalWrap = false;
                        } else {
                            horizontalWrap = true;
                        }
                    } else {
                        horizontalWrap = true;
                    }
                }
            } else {
                horizontalSpec = ViewGroup.getChildMeasureSpec(this.parentWidth, horizontalPadding, -2);
                measures[2] = -2;
                horizontalWrap = true;
            }
        } else {
            // Fixed uses the requested dimension exactly and records it as the last horizontal
            // request.
            horizontalSpec = View.MeasureSpec.makeMeasureSpec(horizontalDimension, 1073741824);
            measures[2] = horizontalDimension;
            horizontalWrap = false;
        }
        // The vertical axis mirrors the horizontal one, using parentHeight, verticalPadding, k,
        // j(), measures[3] and measures[1].
        int verticalOrdinal = verticalBehavior.ordinal();
        boolean verticalWrap;
        int verticalSpec;
        if (verticalOrdinal != 0) {
            if (verticalOrdinal != 1) {
                if (verticalOrdinal != 2) {
                    if (verticalOrdinal != 3) {
                        verticalWrap = false;
                        verticalSpec = 0;
                    } else {
                        int margin;
                        if (leftAnchor != null) {
                            margin = constraintWidget.z.e;
                        } else {
                            margin = 0;
                        }
                        verticalSpec = ViewGroup.getChildMeasureSpec(this.parentHeight,
                                verticalPadding + (rightAnchor != null ? margin + constraintWidget.B.e : margin), -1);
                        measures[3] = -1;
                        verticalWrap = false;
                    }
                } else {
                    verticalSpec = ViewGroup.getChildMeasureSpec(this.parentHeight, verticalPadding, -2);
                    boolean wrapDefault = constraintWidget.k == 1;
                    measures[3] = 0;
                    if (measure.j) {
                        boolean useCurrentSize = wrapDefault && measures[2] != 0 && measures[1] != constraintWidget.j()
                                || widget instanceof Placeholder;
                        if (!wrapDefault || useCurrentSize) {
                            verticalSpec = View.MeasureSpec.makeMeasureSpec(constraintWidget.j(), 1073741824);
                            verticalWrap = false;
                        } else {
                            verticalWrap = true;
                        }
                    } else {
                        verticalWrap = true;
                    }
                }
            } else {
                verticalSpec = ViewGroup.getChildMeasureSpec(this.parentHeight, verticalPadding, -2);
                measures[3] = -2;
                verticalWrap = true;
            }
        } else {
            verticalSpec = View.MeasureSpec.makeMeasureSpec(verticalDimension, 1073741824);
            measures[3] = verticalDimension;
            verticalWrap = false;
        }
        ConstraintWidget$DimensionBehaviour matchConstraint = ConstraintWidget$DimensionBehaviour.MATCH_CONSTRAINT;
        boolean horizontalMatchConstraint = horizontalBehavior == matchConstraint;
        boolean verticalMatchConstraint = verticalBehavior == matchConstraint;
        ConstraintWidget$DimensionBehaviour matchParent = ConstraintWidget$DimensionBehaviour.MATCH_PARENT;
        ConstraintWidget$DimensionBehaviour fixed = ConstraintWidget$DimensionBehaviour.FIXED;
        boolean verticalFixed = verticalBehavior == matchParent || verticalBehavior == fixed;
        boolean horizontalFixed = horizontalBehavior == matchParent || horizontalBehavior == fixed;
        // A ratio applies only to a match-constraint axis and only when N is positive, which also
        // keeps the later division by N away from zero.
        boolean horizontalRatio = horizontalMatchConstraint && constraintWidget.N > 0.0F;
        boolean verticalRatio = verticalMatchConstraint && constraintWidget.N > 0.0F;
        Ha layoutParams = (Ha) widget.getLayoutParams();
        int width;
        int baseline;
        int height;
        if (!measure.j && horizontalMatchConstraint && constraintWidget.j == 0
                && verticalMatchConstraint && constraintWidget.k == 0) {
            // both axes are spread match-constraint: the solver decides, nothing to measure
            width = 0;
            baseline = 0;
            height = 0;
        } else {
            // A VirtualLayout paired with a pi widget is measured through its own m method instead
            // of View.measure.
            if (widget instanceof VirtualLayout && constraintWidget instanceof pi) {
                ((VirtualLayout) widget).m((pi) constraintWidget, horizontalSpec, verticalSpec);
            } else {
                widget.measure(horizontalSpec, verticalSpec);
            }
            int measuredWidth = widget.getMeasuredWidth();
            int measuredHeight = widget.getMeasuredHeight();
            baseline = widget.getBaseline();
            // Results are kept only for axes measured with wrap; other axes are reset to 0, which
            // the current-size checks on the next pass read as nothing recorded.
            if (horizontalWrap) {
                measures[0] = measuredWidth;
                measures[2] = measuredHeight;
            } else {
                measures[0] = 0;
                measures[2] = 0;
            }
            if (verticalWrap) {
                measures[1] = measuredHeight;
                measures[3] = measuredWidth;
            } else {
                measures[1] = 0;
                measures[3] = 0;
            }
            // The minimum is applied before the maximum, so the maximum wins when they conflict.
            // For example, measured 50 with min 80 and max 60 ends at 60; bounds of zero or less
            // are ignored.
            int minWidth = constraintWidget.m;
            if (minWidth > 0) {
                width = Math.max(minWidth, measuredWidth);
            } else {
                width = measuredWidth;
            }
            int maxWidth = constraintWidget.n;
            if (maxWidth > 0) {
                width = Math.min(maxWidth, width);
            }
            int minHeight = constraintWidget.p;
            if (minHeight > 0) {
                height = Math.max(minHeight, measuredHeight);
            } else {
                height = measuredHeight;
            }
            int maxHeight = constraintWidget.q;
            if (maxHeight > 0) {
                height = Math.min(maxHeight, height);
            }
            // Only one axis is derived, and the horizontal case is checked first. Height 100 with
            // N 1.5 gives width 150.5, truncated to 150; width 300 with N 1.5 gives height 200.5,
            // truncated to 200.
            if (horizontalRatio && verticalFixed) {
                width = (int) (height * constraintWidget.N + 0.5F);
            } else if (verticalRatio && horizontalFixed) {
                height = (int) (width / constraintWidget.N + 0.5F);
            }
            // Only the axes whose size changed get an exact spec, while the other axis keeps its
            // original spec. Size and baseline are read back from the view, so the view's own
            // measuring has the final say.
            if (measuredWidth != width || measuredHeight != height) {
                widget.measure(measuredWidth != width ? View.MeasureSpec.makeMeasureSpec(width, 1073741824) : horizontalSpec,
                        measuredHeight != height ? View.MeasureSpec.makeMeasureSpec(height, 1073741824) : verticalSpec);
                width = widget.getMeasuredWidth();
                height = widget.getMeasuredHeight();
                baseline = widget.getBaseline();
            }
        }
        // View.getBaseline returns -1 when the view has no baseline.
        boolean hasBaseline = baseline != -1;
        measure.i = width != measure.c || height != measure.d;
        // layoutParams.X marks a baseline as present even when the view reports -1; the check
        // below still skips -1, so that case does not set i.
        if (layoutParams.X) {
            hasBaseline = true;
        }
        // A baseline that differs from R also marks the result as changed, even when the size is
        // unchanged.
        if (hasBaseline && baseline != -1 && constraintWidget.R != baseline) {
            measure.i = true;
        }
        measure.e = width;
        measure.f = height;
        measure.h = hasBaseline;
        measure.g = baseline;
    }
}
