/*
 * Delivers dropped drag content to a view through ViewCompat2.performReceiveContent, after asking
 * the activity for the drop permissions needed to read that content. handleDropOnText first moves
 * the text cursor to the drop point. Both methods build the payload with ObjectAdapter on API 31
 * and above, or with LegacyClipDataBuilder below that, using the same source value, and return
 * true once delivery completes.
 */
package com.quatenia.studio;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DragAndDropHelper {
    public static boolean handleDropOnText(DragEvent dragEvent, TextView textView, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);

        int offsetForPosition = textView.getOffsetForPosition(dragEvent.getX(), dragEvent.getY());

        // The batch edit groups the cursor move and the insertion into one editor update. The
        // finally block ends the batch even if receiving the content throws.
        textView.beginBatchEdit();
        try {
            // The cast requires the TextView's text to be Spannable, as in an editable field;
            // otherwise it throws ClassCastException.
            Selection.setSelection((Spannable) textView.getText(), offsetForPosition);
            ClipData clipData = dragEvent.getClipData();
            ClipDataBuilder clipDataBuilder;
            if (Build.VERSION.SDK_INT >= 31) {
                clipDataBuilder = new ObjectAdapter(clipData, 3);
            } else {
                LegacyClipDataBuilder legacyBuilder = new LegacyClipDataBuilder();
                clipDataBuilder = legacyBuilder;
                legacyBuilder.clip = clipData;
                legacyBuilder.source = 3;
            }
            ViewCompat2.performReceiveContent(textView, clipDataBuilder.build());
        } finally {
            textView.endBatchEdit();
        }
        return true;
    }

    public static boolean handleDrop(DragEvent dragEvent, View view, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);

        ClipData clipData = dragEvent.getClipData();
        ClipDataBuilder clipDataBuilder;
        if (Build.VERSION.SDK_INT >= 31) {
            clipDataBuilder = new ObjectAdapter(clipData, 3);
        } else {
            LegacyClipDataBuilder legacyBuilder = new LegacyClipDataBuilder();
            clipDataBuilder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 3;
        }
        ViewCompat2.performReceiveContent(view, clipDataBuilder.build());
        return true;
    }
}
