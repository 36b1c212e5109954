/*
 * Describes a piece of content through its ClipData, flags, source and platform ContentInfo form.
 */
package com.quatenia.studio;

import android.content.ClipData;
import android.view.ContentInfo;

public interface DragPayload {

   int getFlags();

   ClipData getClipData();

   int getSource();

   ContentInfo getContentInfo();
}
