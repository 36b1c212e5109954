/*
 * Margin layout params that also carry a behavior object, an insets rectangle and two flags.
 * insetsEnabled starts true and anchorRequired starts false in every constructor.
 */
package com.quatenia.studio;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams
{
    public ItemViewHolder behavior;
    /**
     * Final, so the same Rect lives as long as the params; callers change its bounds rather than
     * replacing it.
     */
    public final Rect insetsRect = new Rect();
    public boolean insetsEnabled = true;
    public boolean anchorRequired = false;

    /**
     * Width, height and margins are read from the XML attributes; the extra fields keep their
     * defaults.
     */
    public CoordinatorLayoutParams(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public CoordinatorLayoutParams(int width, int height)
    {
        super(width, height);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams)
    {
        super(marginLayoutParams);
    }

    /**
     * Plain layout params carry no margins, so all margins start at zero.
     */
    public CoordinatorLayoutParams(ViewGroup.LayoutParams layoutParams)
    {
        super(layoutParams);
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams layoutParams)
    {
        // The cast selects the MarginLayoutParams overload, so width, height and margins are copied;
        // behavior, insets and flags start at their defaults.
        super((ViewGroup.MarginLayoutParams) layoutParams);
    }
}
