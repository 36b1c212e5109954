/*
 * Forwards a content query to the ContentResolver overload that accepts a cancellation signal,
 * which is passed in as a plain Object.
 */
package com.quatenia.studio;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

public abstract class ContentQueries
{
    /**
     * cancellationSignal must be null or a CancellationSignal; any other object throws
     * ClassCastException at the cast.
     */
    public static Cursor query(final ContentResolver resolver, final Uri uri, final String[]  projection,
            final String selection, final String[]  selectionArgs,
            final String sortOrder, final Object cancellationSignal)
    {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder,
                (CancellationSignal) cancellationSignal);
    }
}
