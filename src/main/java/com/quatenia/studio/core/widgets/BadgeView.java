/*
 * Inflates a badge layout into a frame with a tinted background. The badge shows either a text
 * label or an image, never both: setImage clears the text and setText clears the image. setColor
 * tints the whole background from a color resource id.
 */
package com.quatenia.studio.core.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.R;

public final class BadgeView extends FrameLayout {

    public final TextView textView;
    public final ImageView imageView;

    public BadgeView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this view, so it must be inflated before the findViewById
        // calls below, which search this view's children.
        inflate(context, R.layout.badge_layout, this);
        setBackgroundResource(R.drawable.background_widget_item_icon);

        final View viewById = findViewById(R.id.badgeTextView);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.badgeTextView)");
        textView  = (TextView) viewById;
        final View viewById2 = findViewById(R.id.badgeImageView);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(R.id.badgeImageView)");
        imageView = (ImageView) viewById2;
    }

    public final void setColor(final int colorId) {
        // colorId is a resource id, not a color value; it is resolved through resources with no
        // theme.
        setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorId, null)));
    }

    public final void setImage(final int imageId) {
        textView.setText("");
        imageView.setImageResource(imageId);
    }

    public final void setText(final String text) {
        // Resource id 0 removes the current image, so only the text shows.
        imageView.setImageResource(0);
        textView.setText(text);
    }

}
