/*
 * On click, finds the widgets layout for the clicked view and opens a LayersDialog over its
 * editable widgets. The dialog gets a callback that runs updateLayers on that same layout.
 */
package com.quatenia.studio.features.editor;

import android.view.View;

import com.quatenia.studio.EditorNavigation;
import com.quatenia.studio.LayersDialog;

import kotlin.Unit;

import java.util.List;

public final class LayersButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        WidgetsLayout widgetsContainer = EditorNavigation.widgetsLayout(view);
        // Read at click time, so the dialog lists the widgets present when it opens.
        List list = widgetsContainer.getEditableWidgets();
        new LayersDialog(view.getContext(), list, () -> {
            widgetsContainer.updateLayers();
            return Unit.INSTANCE;
        }).show();
    }
}
