/*
 * Composites video widgets onto an EGL window surface with one OpenGL ES 3 program that samples
 * external textures and scales their alpha. Widget changes from addWidgets, removeWidget and
 * onEditorSizeUpdated are queued as tasks that drawFrame runs before it draws. initGl must come
 * first: it stores window, links program and computes scissorRect, and drawFrame throws when
 * window was never set. Each frame then creates or releases widget textures by visibleOnCodec,
 * re-sorts after a refresh, and draws either the pause widgets or the others depending on
 * context.paused.
 */
package com.gitlab.aldato.libgstreaming.internal.gles;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.quatenia.studio.BuiltinSerializers;
import com.quatenia.studio.CameraLog;
import com.quatenia.studio.CanvasState;
import com.quatenia.studio.CollectionUtils;
import com.quatenia.studio.EglHelper;
import com.quatenia.studio.Function0;
import com.quatenia.studio.GeometryUtils;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.ObjectAdapter;
import com.quatenia.studio.Params;
import com.quatenia.studio.PreviewMode;
import com.quatenia.studio.SortComparator;
import com.quatenia.studio.VideoWidget;
import com.quatenia.studio.WidgetRenderer;
import com.gitlab.aldato.libgstreaming.PauseWidget;
import com.gitlab.aldato.libgstreaming.WidgetCanvas;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class RenderDestination {
    /**
     * Shared canvas state read every frame: paused picks what is drawn, and mode and editorSize
     * shape the scissor.
     */
    public final CanvasState context;
    /**
     * The PauseWidget created by the constructor; drawFrame keeps its mirrored flag equal to
     * context.paused.
     */
    public final PauseWidget editorWidget;
    /**
     * FIFO of Function0 tasks; drawFrame drains it completely before drawing.
     */
    public final ArrayDeque pendingTasks;
    public int program;
    /**
     * Handed to glScissor as x, y, width, height, so its right and bottom fields hold a width and
     * a height, not edges.
     */
    public final Rect scissorRect;
    public final Size targetSize;
    public final ArrayList widgets;
    public EglHelper window;
    public final ObjectAdapter frameSource;

    public RenderDestination(CanvasState canvasState, Surface surface, Size size, int i2) {
        Intrinsics.checkNotNullParameter(surface, "surface");
        Intrinsics.checkNotNullParameter(size, "targetSize");
        this.context = canvasState;
        this.targetSize = size;
        this.frameSource = new ObjectAdapter(surface, this, i2);
        this.pendingTasks = new ArrayDeque();
        this.widgets = new ArrayList();
        this.scissorRect = new Rect();
        PauseWidget pauseWidget = new PauseWidget(canvasState);
        pauseWidget.size = this.targetSize;
        pauseWidget.updateParams();
        WidgetCanvas.drawToSurface$default(pauseWidget.getWidgetCanvas());
        // Only queues the task, so the pause widget enters widgets at the first drawFrame, not
        // here.
        addWidgets(BuiltinSerializers.listOf(pauseWidget));
        this.editorWidget = pauseWidget;
        Log.d("RenderDestination", "init");
    }

    /**
     * Nothing changes yet; the wrapping task runs at the start of the next drawFrame.
     */
    public final void addWidgets(List list) {
        Intrinsics.checkNotNullParameter(list, "sceneWidgets");
        RenderDestination$addWidgets$1 renderDestination$addWidgets$1 = new RenderDestination$addWidgets$1(list, this);
        this.pendingTasks.add(renderDestination$addWidgets$1);
    }

    public final void initGl(EglHelper eglHelper) {
        this.window = eglHelper;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glDisable(32925);
        // Each draw yields src.rgb + dst.rgb × (1 − src.a); the fragment shader scales only alpha
        // by alphaFactor, so a lower factor lets more of the layer below show through.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        Integer numValueOf = Integer.valueOf(GLES20.glCreateProgram());
        if (numValueOf.intValue() == 0) {
            numValueOf = null;
        }
        if (numValueOf == null) {
            throw new RuntimeException("Could not create program");
        }
        int iIntValue = numValueOf.intValue();
        int iIntValue2;
        // If the vertex shader fails, the program is deleted before the exception is rethrown, so
        // nothing is left behind.
        try {
            // Positions go through mvpMatrix and texture coordinates through textureMatrix;
            // attribute locations 0 and 1 are the arrays drawFrame disables after drawing.
            Integer numJ0 = BuiltinSerializers.compileShader(35633, "#version 300 es\n\n            precision lowp float;\n\n            uniform mat4 mvpMatrix;\n            uniform mat4 textureMatrix;\n\n            layout(location = 0) in vec4 inPosition;\n            layout(location = 1) in vec4 inTextureCoordinates;\n           \n            out vec2 outTextureCoordinates;\n\n            void main() {\n                gl_Position = mvpMatrix * inPosition;\n                outTextureCoordinates = (textureMatrix * inTextureCoordinates).xy;\n            }\n        ");
            Integer num = numJ0.intValue() == 0 ? null : numJ0;
            if (num == null) {
                throw new RuntimeException("Could not create vertex shader: " + GLES20.glGetError());
            }
            iIntValue2 = num.intValue();
        } catch (Exception e) {
            GLES20.glDeleteProgram(iIntValue);
            throw e;
        }
        int iIntValue3;
        try {
            // Prefer the ESSL3 variant of the external image extension when the driver lists it.
            String strConcat = "GL_OES_EGL_image_external";
            int[] iArr = new int[1];
            // The value read here bounds the loop below, which asks glGetStringi for each index
            // and stops at the first exact match; with no match the base extension name stays.
            GLES20.glGetIntegerv(33309, iArr, 0);
            int i2 = iArr[0];
            int i3 = 0;
            while (true) {
                if (i3 >= i2) {
                    break;
                }
                if ("GL_OES_EGL_image_external_essl3".equals(GLES30.glGetStringi(7939, i3))) {
                    strConcat = "GL_OES_EGL_image_external_essl3";
                    break;
                }
                i3++;
            }
            // The chosen extension name is formatted into the #extension line; the shader keeps
            // the texture's rgb and multiplies only its alpha by alphaFactor.
            Integer numJ02 = BuiltinSerializers.compileShader(35632, String.format("#version 300 es\n            #extension %s : require\n           \n            precision lowp float;\n           \n            uniform samplerExternalOES textureSampler;\n            uniform mediump float alphaFactor;\n           \n            in vec2 outTextureCoordinates;\n            out vec4 outFragColor;\n          \n            void main() {\n                vec4 tex = texture(textureSampler, outTextureCoordinates);\n                outFragColor = vec4(tex.rgb, tex.a * alphaFactor);\n            }\n        ", Arrays.copyOf(new Object[]{strConcat}, 1)));
            Integer num2 = numJ02.intValue() == 0 ? null : numJ02;
            if (num2 == null) {
                throw new RuntimeException("Could not create fragment shader: " + GLES20.glGetError());
            }
            iIntValue3 = num2.intValue();
        } catch (Exception e2) {
            try {
                GLES20.glDeleteShader(iIntValue2);
                throw e2;
            } catch (Exception e3) {
                GLES20.glDeleteProgram(iIntValue);
                throw e3;
            }
        }
        GLES20.glAttachShader(iIntValue, iIntValue2);
        GLES20.glAttachShader(iIntValue, iIntValue3);
        GLES20.glLinkProgram(iIntValue);
        GLES20.glDeleteShader(iIntValue2);
        GLES20.glDeleteShader(iIntValue3);
        int[] iArr2 = new int[1];
        // The link status must be 1; the info log is read before the program is deleted, since it
        // cannot be read afterwards.
        GLES20.glGetProgramiv(iIntValue, 35714, iArr2, 0);
        if (iArr2[0] != 1) {
            String programInfoLog = GLES20.glGetProgramInfoLog(iIntValue);
            GLES20.glDeleteProgram(iIntValue);
            throw new RuntimeException(MiscUtils.concatPair("Could not link program: ", programInfoLog));
        }
        // program is stored only after a successful link, and the scissor is computed from the
        // context as it is now.
        this.program = iIntValue;
        updateScissor();
    }

    /**
     * Runs immediately rather than queued: each renderer is released and the list emptied, while
     * tasks already in pendingTasks still run on the next frame.
     */
    public final void releaseWidgets() {
        ArrayList arrayList = this.widgets;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((WidgetRenderer) it.next()).release();
        }
        arrayList.clear();
    }

    public final void drawFrame() {
        // Tasks run in FIFO order, and a task that queues another sees it run in this same loop,
        // since emptiness is checked again each pass.
        while (!this.pendingTasks.isEmpty()) {
            Object task = this.pendingTasks.poll();
            Intrinsics.checkNotNull(task);
            ((Function0) task).invoke();
        }
        // Example: paused turning from false to true makes the flags differ, so params are rebuilt
        // once; while paused stays the same, updateParams is skipped.
        PauseWidget pauseWidget = this.editorWidget;
        boolean z = this.context.paused;
        boolean z2 = pauseWidget.mirrored != z;
        pauseWidget.mirrored = z;
        if (z2) {
            pauseWidget.updateParams();
        }
        ArrayList<WidgetRenderer> arrayList = this.widgets;
        // Counts renderers whose refresh(false) returned true; any nonzero count triggers the
        // re-sort below.
        int i2 = 0;
        for (WidgetRenderer widgetRenderer : arrayList) {
            if (widgetRenderer.refresh(false)) {
                i2++;
            }
            if (widgetRenderer.params.visibleOnCodec) {
                // Lazily create the external texture and surface the widget draws into.
                if (widgetRenderer.surfaceTexture == null) {
                    VideoWidget videoWidget = widgetRenderer.sceneWidget;
                    Params params = videoWidget.getParams();
                    int[] iArr = new int[1];
                    // Linear filtering and edge clamping are set on a new external texture, which
                    // is then unbound.
                    GLES20.glGenTextures(1, iArr, 0);
                    int i3 = iArr[0];
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, i3);
                    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
                    widgetRenderer.textureId = i3;
                    SurfaceTexture surfaceTexture = new SurfaceTexture(widgetRenderer.textureId);
                    surfaceTexture.setDefaultBufferSize((int) params.textureBuffer.getWidth(), (int) params.textureBuffer.getHeight());
                    widgetRenderer.surfaceTexture = surfaceTexture;
                    widgetRenderer.surface = new Surface(widgetRenderer.surfaceTexture);
                    WidgetCanvas widgetCanvas = videoWidget.getWidgetCanvas();
                    Surface surface = widgetRenderer.surface;
                    // The canvas surface is set before attachSurface, so a widget that draws
                    // during attach, as PauseWidget does, has somewhere to draw.
                    widgetCanvas.surface = surface;
                    Intrinsics.checkNotNull(surface);
                    videoWidget.attachSurface(surface);
                    widgetRenderer.updateGeometry(params);
                }
            } else if (widgetRenderer.surfaceTexture != null) {
                widgetRenderer.release();
            }
        }
        if (i2 > 0) {
            ArrayList arrayList2 = this.widgets;
            if (arrayList2.size() > 1) {
                CollectionUtils.sortWith(arrayList2, new SortComparator(16));
            }
        }
        GLES20.glViewport(0, 0, this.targetSize.getWidth(), this.targetSize.getHeight());
        GLES20.glUseProgram(this.program);
        // Clears the whole target; the scissor is enabled only afterwards.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        boolean z4 = this.context.paused;
        boolean z5 = !z4;
        // Paused frames draw without a scissor, so pause widgets may cover the full target;
        // otherwise drawing is limited to scissorRect.
        if (z5) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            Rect rect = this.scissorRect;
            GLES20.glScissor(rect.left, rect.top, rect.right, rect.bottom);
        }
        // While paused only the pause widgets are drawn, otherwise only the others.
        for (WidgetRenderer widgetRenderer2 : arrayList) {
            if (z4 && widgetRenderer2.isPauseWidget) {
                widgetRenderer2.draw(this.program);
            } else if (!z4 && !widgetRenderer2.isPauseWidget) {
                widgetRenderer2.draw(this.program);
            }
        }
        if (z5) {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(1);
        GLES20.glUseProgram(0);
        // Reached only after drawing, so a drawFrame before initGl throws here rather than
        // earlier.
        EglHelper eglHelper = this.window;
        if (eglHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("window");
            throw null;
        }
        // Presentation time is measured from idleAtNanos: with nanoTime 5,000,000,000 and
        // idleAtNanos 2,000,000,000 the frame is stamped 3,000,000,000 ns.
        long jNanoTime = System.nanoTime() - eglHelper.idleAtNanos;
        EGLExt.eglPresentationTimeANDROID((EGLDisplay) eglHelper.display, (EGLSurface) eglHelper.surface, jNanoTime);
        if (EGL14.eglSwapBuffers((EGLDisplay) eglHelper.display, (EGLSurface) eglHelper.surface)) {
            return;
        }
        Log.w("GWindow", "WARNING: swapBuffers() failed");
    }

    public final void onEditorSizeUpdated() {
        this.pendingTasks.add(new RenderDestination$onEditorSizeUpdated$1(this));
    }

    public final void updateScissor() {
        RectF rectFB;
        this.scissorRect.set(0, 0, this.targetSize.getWidth(), this.targetSize.getHeight());
        CameraLog cameraLog = this.context.mode;
        Size size = this.context.editorSize;
        // Outside PreviewMode, or in a full-frame preview, the whole editor area is mapped onto
        // the target.
        if (!(cameraLog instanceof PreviewMode) || ((PreviewMode) cameraLog).fullFrame) {
            rectFB = GeometryUtils.mapRect(0.0f, 0.0f, size.getWidth(), size.getHeight(), this.targetSize.getWidth(), this.targetSize.getHeight(), 0.0f, 0.0f, size.getWidth(), size.getHeight());
        } else {
            // Limit the scissor to a centered 16:9 area of the editor.
            boolean z = size.getWidth() > size.getHeight();
            PointF pointF = new PointF(0.0f, 0.0f);
            // Example: a 1080x2400 portrait editor takes the else branch, giving 1080x1920 and a
            // vertical offset of (2400 − 1920) / 2 = 240; a square editor also takes the portrait
            // branch.
            if (z) {
                pointF.set(size.getHeight() * 1.7777778f, size.getHeight());
            } else {
                pointF.set(size.getWidth(), size.getWidth() * 1.7777778f);
            }
            rectFB = GeometryUtils.mapRect((size.getWidth() - pointF.x) / 2.0f, (size.getHeight() - pointF.y) / 2.0f, pointF.x, pointF.y, this.targetSize.getWidth(), this.targetSize.getHeight(), (size.getWidth() - pointF.x) / 2.0f, (size.getHeight() - pointF.y) / 2.0f, pointF.x, pointF.y);
        }
        // y flips to GL's bottom-left origin as target height − top − bottom: with target height
        // 1080, top 140 and bottom 800, y is 140.
        Rect rect = this.scissorRect;
        float fHeight = (this.targetSize.getHeight() - rectFB.top) - rectFB.bottom;
        rect.set(CameraLog.roundToInt(rectFB.left), CameraLog.roundToInt(fHeight), CameraLog.roundToInt(rectFB.right), CameraLog.roundToInt(rectFB.bottom));
    }

    public final void removeWidget(VideoWidget videoWidget) {
        Intrinsics.checkNotNullParameter(videoWidget, "sceneWidget");
        this.pendingTasks.add(new RenderDestination$removeWidget$1(this, videoWidget));
    }
}
