/*
 * Passes the URI, access mode and cancellation signal straight to
 * ContentResolver.openFileDescriptor and returns its descriptor, leaving FileNotFoundException to
 * the caller.
 */
package com.quatenia.studio;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public abstract class ContentFileOpener {
    public static ParcelFileDescriptor openFileDescriptor(ContentResolver contentResolver,
            Uri uri, String mode,
            CancellationSignal cancellationSignal) throws FileNotFoundException {
        return contentResolver.openFileDescriptor(uri, mode, cancellationSignal);
    }
}
