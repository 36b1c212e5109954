/*
 * A final item view holder that only passes its view up to ItemViewHolder.
 */
package com.quatenia.studio;

import android.view.View;

public final class ViewHolderBase extends ItemViewHolder {
    public ViewHolderBase(View inflate_layout) {
        super(inflate_layout);
    }
}
