/*
 * A layout widget that acts as a zero-thickness guide line within its parent container.
 * Orientation picks its single anchor: 1 uses the left anchor and places the line along x, while 0
 * uses the top anchor and places it along y. addToSolver turns guideBegin, guideEnd or
 * guidePercent into solver constraints against the parent's edges, and resolve later reads the
 * solved anchor value back into the position and size. setOrientation must be used to change
 * orientation, because it rebuilds the anchor lists that getAnchor and the solver rely on.
 */
package com.quatenia.studio;

import androidx.constraintlayout.solver.widgets.ConstraintAnchor$Type;
import androidx.constraintlayout.solver.widgets.ConstraintWidget$DimensionBehaviour;

import java.util.HashMap;

public final class Guideline extends LayoutWidget {
    /**
     * -1 means unset for guidePercent, guideBegin and guideEnd alike.
     */
    public float guidePercent;
    public int guideBegin;
    public int guideEnd;
    public WidgetAnchor anchor;
    public int orientation;

    public Guideline() {
        this.guidePercent = -1.0F;
        this.guideBegin = -1;
        this.guideEnd = -1;
        this.anchor = this.topAnchor;
        this.orientation = 0;
        // Every anchor slot is made to point at the one guide anchor, so any lookup through
        // anchors or anchorArray reaches it.
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.anchorArray.length;

        for(int i = 0; i < length; ++i) {
            this.anchorArray[i] = this.anchor;
        }

    }

    @Override
    public void resolve(EquationSolver system) {
        // Without a parent there is no size to span, so the position is left unchanged.
        if (this.parent == null) {
            return;
        }

        WidgetAnchor guideAnchor = this.anchor;
        system.getClass();
        int position = EquationSolver.getAnchorValue(guideAnchor);
        // For orientation 1, a solved value of 120 gives posX 120, the parent's full height and
        // zero width.
        if (this.orientation == 1) {

            this.posX = position;
            this.posY = 0;
            this.setHeight(this.parent.getHeight());
            this.setWidth(0);
        } else {
            this.posX = 0;
            this.posY = position;
            this.setWidth(this.parent.getWidth());
            this.setHeight(0);
        }
    }

    public void setOrientation(int orientation) {
        // Returning early on an unchanged orientation avoids rebuilding anchors that are already
        // correct.
        if (this.orientation == orientation) {
            return;
        }

        this.orientation = orientation;
        this.anchors.clear();
        if (this.orientation == 1) {
            this.anchor = this.leftAnchor;
        } else {
            this.anchor = this.topAnchor;
        }

        this.anchors.add(this.anchor);
        int length = this.anchorArray.length;

        for(int i = 0; i < length; ++i) {
            this.anchorArray[i] = this.anchor;
        }
    }

    @Override
    public void addToSolver(EquationSolver system) {
        LayoutWidget container = (WidgetContainer)this.parent;
        if (container == null) {
            return;
        }

        WidgetAnchor leftAnchor = container.getAnchor(ConstraintAnchor$Type.LEFT);
        WidgetAnchor rightAnchor = container.getAnchor(ConstraintAnchor$Type.RIGHT);
        LayoutWidget parent = this.parent;
        // The wrap check uses dimension behaviour index 0 for orientation 1 and is replaced with
        // index 1 below for orientation 0.
        boolean parentWraps = parent != null && parent.dimensionBehaviours[0] == ConstraintWidget$DimensionBehaviour.WRAP_CONTENT;
        WidgetAnchor beginAnchor = leftAnchor;
        WidgetAnchor endAnchor = rightAnchor;
        boolean wrapContent = parentWraps;
        if (this.orientation == 0) {
            beginAnchor = container.getAnchor(ConstraintAnchor$Type.TOP);
            endAnchor = container.getAnchor(ConstraintAnchor$Type.BOTTOM);
            LayoutWidget verticalParent = this.parent;
            if (verticalParent != null) {
                if (verticalParent.dimensionBehaviours[1] == ConstraintWidget$DimensionBehaviour.WRAP_CONTENT) {
                    wrapContent = true;
                } else {
                    wrapContent = false;
                }
            } else {
                wrapContent = false;
            }
        }

        // guideBegin takes precedence over guideEnd, which takes precedence over guidePercent;
        // only the first one that is set is applied.
        if (this.guideBegin != -1) {
            EquationVariable guideVariable = system.createVariable(this.anchor);
            // guideBegin 40 ties the guide to 40 past the begin edge.
            system.addEquality(guideVariable, system.createVariable(beginAnchor), this.guideBegin, 8);
            if (wrapContent) {
                // When the parent wraps its content, the end edge is kept at or beyond the guide
                // so the parent grows to contain it.
                system.addGreaterThan(system.createVariable(endAnchor), guideVariable, 0, 5);
            }
        } else if (this.guideEnd != -1) {
            EquationVariable guideVariable = system.createVariable(this.anchor);
            EquationVariable endVariable = system.createVariable(endAnchor);
            // The negated offset places the guide before the end edge: guideEnd 40 gives guide =
            // end - 40.
            system.addEquality(guideVariable, endVariable, -this.guideEnd, 8);
            if (wrapContent) {
                system.addGreaterThan(guideVariable, system.createVariable(beginAnchor), 0, 5);
                system.addGreaterThan(endVariable, guideVariable, 0, 5);
            }
        } else if (this.guidePercent != -1.0F) {
            EquationVariable guideVariable = system.createVariable(this.anchor);
            EquationVariable endVariable = system.createVariable(endAnchor);
            float percent = this.guidePercent;
            // The row gives the guide a coefficient of -1 and the end edge a coefficient of
            // percent; the begin edge is not included.
            EquationRow row = system.createRow();
            row.variables.put(guideVariable, -1.0F);
            row.variables.put(endVariable, percent);
            system.addRow(row);
        }
    }

    @Override
    public boolean isGuideline() {
        return true;
    }

    @Override
    public void copy(LayoutWidget src, HashMap map) {
        super.copy(src, map);
        Guideline guideline = (Guideline)src;
        this.guidePercent = guideline.guidePercent;
        this.guideBegin = guideline.guideBegin;
        this.guideEnd = guideline.guideEnd;
        // Uses setOrientation rather than a plain field copy so that the anchor lists follow the
        // copied orientation.
        this.setOrientation(guideline.orientation);
    }

    @Override
    public WidgetAnchor getAnchor(ConstraintAnchor$Type type) {
        // Ordinals 0 and 5 to 8 have no anchor. Ordinals 1 and 3 resolve only for orientation 1,
        // and ordinals 2 and 4 only for orientation 0. A mismatched or unlisted ordinal throws an
        // AssertionError naming the type.
        switch(type.ordinal()) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
            case 3:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case 2:
            case 4:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
            default:
                break;
        }

        throw new AssertionError(type.name());
    }
}
