package com.quatenia.studio.features.editor;

import android.content.Context;
import android.view.View;

import com.quatenia.studio.AdvertisingClient;
import com.quatenia.studio.CryptoUtils;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LayersDialog;

import java.util.List;

/**
 * Opens the layers dialog with the current editable widgets of the editor's layout.
 */
public final class LayersButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AdvertisingClient sceneEditorNavigation = CryptoUtils.editorNavigation;
        // Editor navigation must be set before this button is clicked. Otherwise the
        // uninitialized-property error below is raised.
        if (sceneEditorNavigation != null) {
            Object layersDialogCompanion = LayersDialog.Companion;
            WidgetsLayout widgetsContainer = (WidgetsLayout) sceneEditorNavigation.widgetsLayout;
            List list = WidgetsLayout.editableWidgetsOf(widgetsContainer);
            OpenLayersDialogHandler openLayersDialog = new OpenLayersDialogHandler(widgetsContainer);
            Context context = (Context) sceneEditorNavigation.context;
            new LayersDialog(context, list, openLayersDialog).show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("_editorNavigation");
        throw null;
    }
}
