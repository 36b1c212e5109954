package com.quatenia.studio;

import android.view.View;

/**
 * Callbacks for a view becoming hidden or shown; each receives that view.
 */
public interface ViewVisibilityListener {
    void onViewHidden(View view);

    void onViewShown(View view);
}
