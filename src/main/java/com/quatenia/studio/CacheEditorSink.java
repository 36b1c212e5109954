/*
 * Wraps a byte sink so that closing it also completes a cache edit. The first close sets the
 * editor's a flag while locked on its e object, then closes the sink and calls b on the editor's
 * d; later closes return at once.
 */
package com.quatenia.studio;

public final class CacheEditorSink extends Zi {
    public final e7 editor;

    public CacheEditorSink(e7 cacheEditor, dF byteSink) {
        super(byteSink);
        this.editor = cacheEditor;
    }

    @Override
    public final void close() {
        f7 diskCacheLock2 = (f7) this.editor.e;
        synchronized (diskCacheLock2) {
            e7 cacheEditor = this.editor;
            if (cacheEditor.a) {
                return;
            }
            cacheEditor.a = true;
            ((f7) cacheEditor.e).getClass();
        }
        super.close();
        ((okhttp3.internal.cache.a) this.editor.d).b();
    }
}
