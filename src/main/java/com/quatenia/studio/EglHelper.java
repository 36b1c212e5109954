/*
 * Holds three Object fields. makeCurrent and destroy read them as an EGL display, context and
 * surface: makeCurrent binds them to the calling thread, and destroy tears them down and resets
 * them to EGL's "no" values. acquireConnection reads the same context field as a queue of pooled
 * connections. pruneLeakedConnections uses idleAtNanos as a time base for a connection's idle
 * timestamp.
 */
package com.quatenia.studio;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.internal.connection.RealConnection;

public final class EglHelper {
    public static final long[] EMPTY_LONGS = new long[0];
    /**
     * Subtracted from the caller's "now" when a connection's last reference is pruned.
     */
    public long idleAtNanos;
    public Object surface;
    public Object context;
    public Object display;

    // Attaches the first pooled connection that accepts the address and routes to the call.
    public boolean acquireConnection(ServerAddress address, HttpCall call, ArrayList routes, boolean requireMultiplexed) {
        Checks.notNullParameter(call, "call");
        // Scans in queue order, so the earliest queued connection that qualifies wins. An empty
        // queue returns false.
        for (RealConnection connection : (ConcurrentLinkedQueue<RealConnection>) this.context) {
            Checks.notNullValue(connection, "connection");
            // The eligibility check and the attach run under the connection's monitor, so both see
            // the same connection state.
            synchronized (connection) {
                // With requireMultiplexed set, connections whose f field is null are skipped.
                if (requireMultiplexed) {
                    if (connection.f == null) {
                        continue;
                    }
                }
                if (connection.h(address, routes)) {
                    call.attachConnection(connection);
                    return true;
                }
            }
        }
        return false;
    }

    public void makeCurrent() {
        int eglGetError;
        // The one surface serves as both the draw and the read surface.
        if (EGL14.eglMakeCurrent((EGLDisplay) this.display, (EGLSurface) this.surface, (EGLSurface) this.surface, (EGLContext) this.context)) {
            return;
        }
        // The EGL error code is read straight after the failure and put in the exception message.
        eglGetError = EGL14.eglGetError();
        throw new RuntimeException(MiscUtils.concatIntString(eglGetError, "eglMakeCurrent failed: "));
    }

    /**
     * Drops each reference whose referent has been cleared, logs it as a leak with the call stack
     * it captured, and marks the connection's i flag. Returns the number of live references left.
     * If pruning empties the list, p is set to now minus idleAtNanos and 0 is returned, for
     * example 10000 - 3000 = 7000.
     */
    public int pruneLeakedConnections(RealConnection connection, long now) {
        byte[] emptyBytes = GmtZone.EMPTY_BYTES;
        ArrayList references = connection.o;
        int i = 0;
        // i advances only past live references, because remove(i) shifts the next entry into slot
        // i.
        while (i < references.size()) {
            Reference reference = (Reference) references.get(i);
            if (reference.get() != null) {
                i++;
            } else {
                CallLeakReference leaked = (CallLeakReference) reference;
                String message = "A connection to " + connection.q.a.a + " was leaked. Did you forget to close a response body?";
                PlatformSupport platform = PlatformSupport.current;
                PlatformSupport.current.logLeak(leaked.callStackTrace, message);
                references.remove(i);
                connection.i = true;
                if (references.isEmpty()) {
                    connection.p = now - this.idleAtNanos;
                    return 0;
                }
            }
        }
        return references.size();
    }

    public void destroy() {
        // The surface and context are unbound from the thread before the surface is destroyed.
        if (!Checks.areEqual((EGLSurface) this.surface, EGL14.EGL_NO_SURFACE)) {
            if (!Checks.areEqual((EGLSurface) this.surface, EGL14.EGL_NO_SURFACE)) {
                EGLDisplay eglDisplay = (EGLDisplay) this.display;
                EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
                EGL14.eglMakeCurrent(eglDisplay, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface((EGLDisplay) this.display, (EGLSurface) this.surface);
            }
        }
        // A failed context destroy is only logged, so teardown still releases the thread and
        // terminates the display.
        if (!Checks.areEqual((EGLContext) this.context, EGL14.EGL_NO_CONTEXT) && !EGL14.eglDestroyContext((EGLDisplay) this.display, (EGLContext) this.context)) {
            StringBuilder builder = new StringBuilder();
            builder.append("display:");
            builder.append(this.display);
            builder.append(" context: ");
            builder.append(this.context);
            String message = builder.toString();
            Log.e("DefaultContextFactory", message);
        }
        EGL14.eglReleaseThread();
        if (!Checks.areEqual((EGLDisplay) this.display, EGL14.EGL_NO_DISPLAY)) {
            EGL14.eglTerminate((EGLDisplay) this.display);
        }
        // After the reset, a repeat call skips the surface, context and display teardown.
        this.surface = EGL14.EGL_NO_SURFACE;
        this.context = EGL14.EGL_NO_CONTEXT;
        this.display = EGL14.EGL_NO_DISPLAY;
    }
}
