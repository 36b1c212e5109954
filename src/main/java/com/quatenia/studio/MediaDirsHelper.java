/*
 * Returns the app's media directories as reported by Context.getExternalMediaDirs.
 */
package com.quatenia.studio;

import android.content.Context;

import java.io.File;

public abstract class MediaDirsHelper {

    public static File[] getMediaDirs(Context context) {
        return context.getExternalMediaDirs();
    }
}
