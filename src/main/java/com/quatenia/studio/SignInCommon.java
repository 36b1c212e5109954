/*
 * Resets sign-in state in two steps. It first flushes the EditorController for the context. Then,
 * under ApiManager.lock, it bumps the manager's counter and posts message 10 to the front of the
 * manager's handler queue.
 */
package com.quatenia.studio;

import android.content.Context;
import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

public abstract class SignInCommon {

    public static final MultiTypeHolder logger = new MultiTypeHolder("GoogleSignInCommon", new String[0]);

    public static void clearSignInState(final Context context) {
        EditorController.forContext(context).flush();

        Set listeners = SignInListener.listeners;
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw new UnsupportedOperationException();
            }
        }

        // The listeners lock is released before this lock is taken, so the two are never held
        // together. Nothing is posted while ApiManager.instance is null.
        synchronized (ApiManager.lock) {
            ApiManager manager = ApiManager.instance;
            if (manager != null) {
                manager.counter.incrementAndGet();
                Handler handler = manager.handler;
                // Front-of-queue posting makes this message run before any messages already
                // waiting on that handler.
                handler.sendMessageAtFrontOfQueue(handler.obtainMessage(10));
            }
        }
    }
}
