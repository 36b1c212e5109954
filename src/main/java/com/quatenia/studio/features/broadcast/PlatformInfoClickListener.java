/*
 * On click, formats the menu's description format with the saved draft's text to make a title. It
 * then opens a ScheduledListDialog with the menu's categories, that title, the draft and a
 * callback bound to the menu.
 */
package com.quatenia.studio.features.broadcast;

import android.content.Context;
import android.view.View;

import com.quatenia.studio.BroadcastDraft;
import com.quatenia.studio.Intrinsics;

import java.util.Arrays;
import java.util.List;

public final class PlatformInfoClickListener implements View.OnClickListener {

    public final StartBroadcastMenuNew menu;

    public PlatformInfoClickListener(StartBroadcastMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        String text = (String)this.menu.descriptionFormat.getValue();
        BroadcastDraft draft = this.menu.savedDraft;

        String title;

        title = String.format(text, Arrays.copyOf(new Object[] {(draft == null ? null : draft.text) }, 1));

        StartBroadcastMenuNew dialog = this.menu;

        Context context = dialog.getContext();

        Intrinsics.checkNotNullExpressionValue(context, "context");

        List categories = this.menu.categories;
        // Both categories and the draft must be set before a click. A null draft gets through the
        // formatting above, but a null value for either one fails these checks before the dialog
        // opens.
        Intrinsics.checkNotNull(categories);
        Intrinsics.checkNotNull(draft);
        new ScheduledListDialog(context, categories, title, draft, new StartBroadcastMenuNew$setupExtendedControls$7$1(this.menu)).show();
    }
}
