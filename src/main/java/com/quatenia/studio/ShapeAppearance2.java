/*
 * Describes a shape by a corner treatment, a corner size and an edge treatment for each of four
 * positions, and builds ShapeAppearance instances from theme styles or view attributes. The static
 * factories resolve a style resource, read a corner family and size for each corner that fall back
 * to shared values, and fill a new ShapeAppearance. toBuilder copies this object's parts into one
 * in the same way, and isRoundRect reports whether the shape is a plain rounded rectangle.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearance2 {
    public EdgeTreatment bottomLeftEdge;
    public CornerSize bottomLeftCornerSize;
    public CornerStyle bottomLeftCorner;
    public EdgeTreatment bottomRightEdge;
    public CornerSize bottomRightCornerSize;
    public CornerStyle bottomRightCorner;
    public EdgeTreatment topLeftEdge;
    public CornerSize topLeftCornerSize;
    public CornerStyle topLeftCorner;
    public EdgeTreatment topRightEdge;
    public CornerSize topRightCornerSize;
    public CornerStyle topRightCorner;
    /**
     * A shared RelativeCornerSize with fraction 0.5, created once when the class loads.
     */
    public static final RelativeCornerSize HALF_CORNER_SIZE = new RelativeCornerSize(0.5f);

    /**
     * With a nonzero overlayRes, styleRes becomes the theme of a wrapping context and the
     * attributes are read from overlayRes, so theme references in the overlay resolve against that
     * style. With overlayRes 0 they are read from styleRes on the given context.
     */
    public static ShapeAppearance fromStyleAttributes(Context context, int styleRes, int overlayRes, CornerSize cornerSize) {
        TypedArray obtainStyledAttributes;
        if (overlayRes != 0) {
            context = new ContextThemeWrapper(context, styleRes);
            styleRes = overlayRes;
        }
        obtainStyledAttributes = context.obtainStyledAttributes(styleRes, ShapeAttrs.SHAPE_APPEARANCE);
        try {
            // Index 0 is a shared corner family. Indices 3, 4, 2 and 1 override it for top-left,
            // top-right, bottom-right and bottom-left, and each one defaults to the shared family.
            int cornerFamily = obtainStyledAttributes.getInt(0, 0);
            int topLeftFamily = obtainStyledAttributes.getInt(3, cornerFamily);
            int topRightFamily = obtainStyledAttributes.getInt(4, cornerFamily);
            int bottomRightFamily = obtainStyledAttributes.getInt(2, cornerFamily);
            int bottomLeftFamily = obtainStyledAttributes.getInt(1, cornerFamily);
            // Sizes cascade the same way: index 5 falls back to the caller's cornerSize, then 8,
            // 9, 7 and 6 fall back to index 5. Example: if only index 5 holds 8dp, all four
            // corners get that size.
            CornerSize readCornerSize = readCornerSize(obtainStyledAttributes, 5, cornerSize);
            CornerSize readCornerSize2 = readCornerSize(obtainStyledAttributes, 8, readCornerSize);
            CornerSize readCornerSize3 = readCornerSize(obtainStyledAttributes, 9, readCornerSize);
            CornerSize readCornerSize4 = readCornerSize(obtainStyledAttributes, 7, readCornerSize);
            CornerSize readCornerSize5 = readCornerSize(obtainStyledAttributes, 6, readCornerSize);
            ShapeAppearance shapeAppearance = new ShapeAppearance();
            shapeAppearance.topLeftCorner = CornerFamilies.cornerTreatment(topLeftFamily);
            ShapeAppearance.checkCornerTreatment(shapeAppearance.topLeftCorner);
            shapeAppearance.topLeftCornerSize = readCornerSize2;
            shapeAppearance.topRightCorner = CornerFamilies.cornerTreatment(topRightFamily);
            ShapeAppearance.checkCornerTreatment(shapeAppearance.topRightCorner);
            shapeAppearance.topRightCornerSize = readCornerSize3;
            shapeAppearance.bottomRightCorner = CornerFamilies.cornerTreatment(bottomRightFamily);
            ShapeAppearance.checkCornerTreatment(shapeAppearance.bottomRightCorner);
            shapeAppearance.bottomRightCornerSize = readCornerSize4;
            shapeAppearance.bottomLeftCorner = CornerFamilies.cornerTreatment(bottomLeftFamily);
            ShapeAppearance.checkCornerTreatment(shapeAppearance.bottomLeftCorner);
            shapeAppearance.bottomLeftCornerSize = readCornerSize5;
            return shapeAppearance;
        } finally {
            // Recycling sits in finally, so the TypedArray is returned even when a read or a
            // family lookup throws.
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * The defaults are rounded corners of absolute size 0 and EdgeTreatment(0) on every edge, so a
     * fresh instance passes isRoundRect with radius 0.
     */
    public ShapeAppearance2() {
        this.topLeftCorner = new RoundedCornerTreatment();
        this.topRightCorner = new RoundedCornerTreatment();
        this.bottomRightCorner = new RoundedCornerTreatment();
        this.bottomLeftCorner = new RoundedCornerTreatment();
        this.topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topLeftEdge = new EdgeTreatment(0);
        this.topRightEdge = new EdgeTreatment(0);
        this.bottomRightEdge = new EdgeTreatment(0);
        this.bottomLeftEdge = new EdgeTreatment(0);
    }

    public static ShapeAppearance fromAttributeSet(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // A missing size attribute falls back to an absolute size of 0.
        return fromAttributeSetWithDefault(context, attributeSet, defStyleAttr, defStyleRes, new AbsoluteCornerSize(0));
    }

    public static ShapeAppearance fromAttributeSetWithDefault(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, CornerSize cornerSize) {
        // The ids at indices 0 and 1 become the style and overlay passed on below, each 0 when
        // absent. The array is recycled before the style is read, because only those two ids are
        // needed.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ShapeAttrs.MATERIAL_SHAPE, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        return fromStyleAttributes(context, resourceId, resourceId2, cornerSize);
    }

    /**
     * Type 5 is TypedValue.TYPE_DIMENSION and is converted to whole pixels for the display
     * metrics. Type 6 is TYPE_FRACTION and is kept relative with base 1, so 50% becomes 0.5. A
     * missing value or any other type returns the fallback unchanged.
     */
    public static CornerSize readCornerSize(TypedArray typedArray, int index, CornerSize cornerSize) {
        TypedValue peekValue = typedArray.peekValue(index);
        if (peekValue == null) {
            return cornerSize;
        }
        int type = peekValue.type;
        if (type == 5) {
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
        }
        if (type == 6) {
            return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
        }
        return cornerSize;
    }

    /**
     * Edges must be exactly EdgeTreatment, because any subclass fails the getClass test, while
     * corners may be RoundedCornerTreatment or a subclass of it. Sizes are compared after
     * resolving against rectF, so an absolute size and a relative one pass together when both
     * resolve to the same value for that rectangle.
     */
    public final boolean isRoundRect(RectF rectF) {
        boolean plainEdges =
                this.bottomLeftEdge.getClass().equals(EdgeTreatment.class)
                        && this.topRightEdge.getClass().equals(EdgeTreatment.class)
                        && this.topLeftEdge.getClass().equals(EdgeTreatment.class)
                        && this.bottomRightEdge.getClass().equals(EdgeTreatment.class);
        float cornerSize = this.topLeftCornerSize.getCornerSize(rectF);
        boolean sameSizes =
                this.topRightCornerSize.getCornerSize(rectF) == cornerSize
                        && this.bottomLeftCornerSize.getCornerSize(rectF) == cornerSize
                        && this.bottomRightCornerSize.getCornerSize(rectF) == cornerSize;
        boolean roundedCorners =
                (this.topRightCorner instanceof RoundedCornerTreatment)
                        && (this.topLeftCorner instanceof RoundedCornerTreatment)
                        && (this.bottomRightCorner instanceof RoundedCornerTreatment)
                        && (this.bottomLeftCorner instanceof RoundedCornerTreatment);
        return plainEdges && sameSizes && roundedCorners;
    }

    /**
     * Assigns references rather than copying the parts, so the result shares its treatment and
     * size objects with this one. The edges map as follows: topLeftEdge to topEdge, topRightEdge
     * to rightEdge, bottomRightEdge to bottomEdge and bottomLeftEdge to leftEdge.
     */
    public final ShapeAppearance toBuilder() {
        ShapeAppearance shapeAppearance = new ShapeAppearance(0);
        shapeAppearance.topLeftCorner = this.topLeftCorner;
        shapeAppearance.topRightCorner = this.topRightCorner;
        shapeAppearance.bottomRightCorner = this.bottomRightCorner;
        shapeAppearance.bottomLeftCorner = this.bottomLeftCorner;
        shapeAppearance.topLeftCornerSize = this.topLeftCornerSize;
        shapeAppearance.topRightCornerSize = this.topRightCornerSize;
        shapeAppearance.bottomRightCornerSize = this.bottomRightCornerSize;
        shapeAppearance.bottomLeftCornerSize = this.bottomLeftCornerSize;
        shapeAppearance.topEdge = this.topLeftEdge;
        shapeAppearance.rightEdge = this.topRightEdge;
        shapeAppearance.bottomEdge = this.bottomRightEdge;
        shapeAppearance.leftEdge = this.bottomLeftEdge;
        return shapeAppearance;
    }

    /**
     * Leaves all twelve fields null; isRoundRect dereferences every one of them, so they must be
     * assigned before it is called.
     */
    public ShapeAppearance2(int unused) {}
}
