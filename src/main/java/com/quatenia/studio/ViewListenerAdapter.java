/*
 * A ViewCallback with empty default handlers, so subclasses override only the callbacks they need.
 */
package com.quatenia.studio;

import android.view.View;

public abstract class ViewListenerAdapter implements ViewCallback {
    @Override
    public void onViewChanged(View view) {
    }

    @Override
    public void onCleared() {
    }
}
