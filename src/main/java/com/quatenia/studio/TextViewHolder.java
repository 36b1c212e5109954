/*
 * View holder whose item view is a TextView, also kept with its concrete type for direct access.
 */
package com.quatenia.studio;

import android.widget.TextView;

public final class TextViewHolder extends ItemViewHolder {
    public final TextView textView;

    public TextViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
