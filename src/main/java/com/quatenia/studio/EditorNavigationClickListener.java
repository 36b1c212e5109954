package com.quatenia.studio;

import android.view.View;

import com.quatenia.studio.features.editor.WidgetsLayout;

public final class EditorNavigationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // When editorNavigation is unset, the click ends in an exception instead of opening the
        // dialog.
        AdvertisingClient advertisingClient = CryptoUtils.editorNavigation;
        if (advertisingClient != null) {
            WidgetsLayout.openShowAddDialog((WidgetsLayout) advertisingClient.layout);
        } else {
            Fo.b0("_editorNavigation");
            // If Fo.b0 returns, throw null raises a NullPointerException.
            throw null;
        }
    }
}
