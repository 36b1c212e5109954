/*
 * Click handler that opens the add-widget dialog on the widgets layout found from the clicked
 * view.
 */
package com.quatenia.studio;

import android.view.View;

import com.quatenia.studio.features.editor.WidgetsLayout;

public final class EditorNavigationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EditorNavigation.widgetsLayout(view).openShowAddDialog();
    }
}
