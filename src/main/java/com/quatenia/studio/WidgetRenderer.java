/*
 * Renders one video widget as a textured quad with OpenGL ES 3. The constructor captures the
 * widget's id and params, and updateGeometry builds the model-view-projection matrix and a fresh
 * vertex array for the quad. refresh latches the newest frame and rebuilds the geometry when the
 * params change, draw issues the quad, and release frees the surfaces and GL objects. Every GL
 * call needs a current context on the calling thread. Renderers that share one CanvasState pass
 * the fullscreen camera's corner to the watermark through it.
 */
package com.quatenia.studio;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.util.Size;
import android.view.Surface;

import java.nio.FloatBuffer;
import java.util.Objects;

public final class WidgetRenderer {
    public final CanvasState canvas;
    public final Size viewportSize;
    public final VideoWidget sceneWidget;
    public final String widgetId;
    /**
     * surface and surfaceTexture are never assigned in this class. draw does nothing while surface
     * is null, and refresh skips frame and geometry work while surfaceTexture is null.
     */
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public Params params;
    public int textureId;
    public int vertexArrayId;
    private int vertexBufferId;
    public final float[] mvpMatrix = new float[16];
    public final float[] textureMatrix = new float[16];
    public final boolean isPauseWidget;
    public final boolean isWatermark;
    public final boolean isFullscreenCamera;
    public final float[] projectionMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    public final PointF scaledSize = new PointF();

    public WidgetRenderer(VideoWidget videoWidget, CanvasState canvasState, Size size) {
        this.sceneWidget = videoWidget;
        this.canvas = canvasState;
        this.viewportSize = size;
        this.widgetId = videoWidget.getWid();
        this.params = videoWidget.getParams();
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(textureMatrix, 0);
        this.isPauseWidget = "pauseWidget".equals(widgetId);
        this.isWatermark = "watermarkwid".equals(widgetId);
        this.isFullscreenCamera = "FullscreenCameraWid".equals(widgetId);
    }

    /**
     * Uniforms missing from the program report location -1 and are skipped, so a program without
     * alphaFactor still draws.
     */
    public final void draw(int program) {
        Surface surface = this.surface;
        if (surface != null) {
            GLES30.glBindVertexArray(this.vertexArrayId);
            int mvpLocation = GLES20.glGetUniformLocation(program, "mvpMatrix");
            if (mvpLocation != -1) {
                GLES20.glUniformMatrix4fv(mvpLocation, 1, false, this.mvpMatrix, 0);
            }
            int textureMatrixLocation = GLES20.glGetUniformLocation(program, "textureMatrix");
            if (textureMatrixLocation != -1) {
                GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, this.textureMatrix, 0);
            }
            int alphaLocation = GLES20.glGetUniformLocation(program, "alphaFactor");
            if (alphaLocation != -1) {
                GLES20.glUniform1f(alphaLocation, this.params.alpha);
            }
            // 36197 is GL_TEXTURE_EXTERNAL_OES, the target a SurfaceTexture frame is sampled from.
            // Mode 5 is GL_TRIANGLE_STRIP, so the four vertices form two triangles.
            GLES20.glBindTexture(36197, this.textureId);
            GLES20.glDrawArrays(5, 0, 4);
            GLES30.glBindVertexArray(0);
        }
    }

    /**
     * Detaches the canvas listener before releasing the widget, then releases the surface and
     * texture and nulls them so that draw and refresh skip afterwards. GL ignores name 0, so these
     * deletes do nothing if updateGeometry never ran.
     */
    public final void release() {
        this.sceneWidget.getWidgetCanvas().listener = null;
        this.sceneWidget.release();
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
        }
        this.surface = null;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        this.surfaceTexture = null;
        GLES30.glDeleteVertexArrays(1, new int[]{this.vertexArrayId}, 0);
        GLES20.glDeleteBuffers(1, new int[]{this.vertexBufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }

    public final void updateGeometry(Params params) {
        RectF emptyRect = GeometryUtils.EMPTY_RECT;
        float[] mvp = mvpMatrix;
        Matrix.setIdentityM(mvp, 0);
        CanvasState canvas2 = this.canvas;
        Size size2 = canvas2.size;
        CameraLog cameraLog = canvas2.cameraLog;
        // isPreview holds only when the camera log is a PreviewMode that is not fullFrame; in
        // every other state the whole canvas is used.
        boolean isPreview = true;
        if (!(cameraLog instanceof PreviewMode) || ((PreviewMode) cameraLog).fullFrame) {
            isPreview = false;
        }
        if (isPreview) {
            // Fits the largest 16:9 box (landscape) or 9:16 box (otherwise) inside the canvas.
            // Example: a 1920x1200 canvas has ratio 1.6, below 1.7777778, so the box is 1920x1080
            // and is centred with offsets 0 and (1200 - 1080) / 2 = 60.
            if (size2.getWidth() > size2.getHeight()) {
                if (((float) size2.getWidth()) / ((float) size2.getHeight()) < 1.7777778f) {
                    this.scaledSize.set((float) size2.getWidth(), ((float) size2.getWidth()) / 1.7777778f);
                } else {
                    this.scaledSize.set(((float) size2.getHeight()) * 1.7777778f, (float) size2.getHeight());
                }
            } else if (((float) size2.getWidth()) / ((float) size2.getHeight()) > 0.5625f) {
                this.scaledSize.set(((float) size2.getHeight()) / 1.7777778f, (float) size2.getHeight());
            } else {
                this.scaledSize.set((float) size2.getWidth(), ((float) size2.getWidth()) * 1.7777778f);
            }
        } else {
            this.scaledSize.set((float) size2.getWidth(), (float) size2.getHeight());
        }
        Size size3 = this.viewportSize;
        float offsetX = ((float) size2.getWidth() - this.scaledSize.x) / 2.0f;
        float canvasHeight = (float) size2.getHeight();
        PointF pointF2 = this.scaledSize;
        float scaledHeight = pointF2.y;
        float scaledWidth = pointF2.x;
        float width4 = (float) size3.getWidth();
        float height4 = (float) size3.getHeight();
        RectF rectF = GeometryUtils.placeRect(params.x, params.y, params.width, params.height, width4, height4,
                offsetX, (canvasHeight - scaledHeight) / 2.0f, scaledWidth, scaledHeight);
        // From here on, left/top serves as the quad's position and right/bottom as its width and
        // height, as rectF2 and the translation below show.
        if (this.isPauseWidget) {
            rectF.set(0.0f, 0.0f, (float) params.width, (float) params.height);
        } else if (this.isFullscreenCamera && isPreview) {
            PointF anchor = this.canvas.cameraAnchor;
            // The fullscreen camera stores its far corner, position plus size, in the shared
            // cameraAnchor.
            anchor.x = rectF.left + rectF.right;
            anchor.y = rectF.top + rectF.bottom;
        } else if (this.isWatermark && isPreview) {
            PointF anchor = this.canvas.cameraAnchor;
            // The watermark moves so that its own far corner lands on that anchor, so it follows
            // whatever the fullscreen camera's latest updateGeometry wrote.
            rectF.left = anchor.x - rectF.right;
            rectF.top = anchor.y - rectF.bottom;
        }
        RectF rectF2 = new RectF(0.0f, 0.0f, rectF.right, rectF.bottom);
        Matrix.setIdentityM(modelMatrix, 0);
        float[] model = modelMatrix;
        float left = rectF.left;
        float top = rectF.top;
        // translateM and rotateM multiply on the right, so later calls act on the vertices before
        // earlier ones: the rotation below happens in the quad's local space, before the move to
        // left/top.
        Matrix.translateM(model, 0, left, top, 1.0f);
        GeometryUtils.scaleAround(model, 0.0f, 0.0f, params.scaleX, params.scaleY);
        if (params.flipHorizontal) {
            GeometryUtils.scaleAround(model, rectF2.centerX(), rectF2.centerY(), -1.0f, 1.0f);
        }
        // Rotates clockwise on screen about the quad centre. After an odd number of quarter turns
        // the axes are rescaled by
        // height/width and width/height. For a 200x100 quad that is 0.5 and 2.
        if (params.rotation.getQuarterTurns() >= 1) {
            float degrees = ((float) params.rotation.getQuarterTurns()) * 90.0f;
            float centerX2 = rectF2.centerX();
            float centerY2 = rectF2.centerY();
            Matrix.translateM(model, 0, centerX2, centerY2, 0.0f);
            Matrix.rotateM(model, 0, degrees, 0.0f, 0.0f, -1.0f);
            Matrix.translateM(model, 0, -centerX2, -centerY2, 0.0f);
            if (params.rotation.getQuarterTurns() % 2 == 1) {
                float bottom = rectF.bottom;
                float right = rectF.right;
                GeometryUtils.scaleAround(model, rectF2.centerX(), rectF2.centerY(), bottom / right, right / bottom);
            }
        }
        // Pixel space from 0 to the viewport width, with y growing downward from 0 at the top.
        Matrix.orthoM(this.projectionMatrix, 0, 0.0f, (float) this.viewportSize.getWidth(), (float) this.viewportSize.getHeight(), 0.0f, 1.0f, -1.0f);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, model, 0);
        // The previous vertex array and buffer are dropped before new ones are made. On the first
        // call both ids are 0, which GL ignores.
        GLES30.glDeleteVertexArrays(1, new int[]{this.vertexArrayId}, 0);
        GLES20.glDeleteBuffers(1, new int[]{this.vertexBufferId}, 0);
        int[] iArr = new int[1];
        GLES30.glGenVertexArrays(1, iArr, 0);
        int vertexArrayObject = iArr[0];
        int[] iArr2 = new int[1];
        GLES20.glGenBuffers(1, iArr2, 0);
        int vbo = iArr2[0];
        float boundsLeft = rectF2.left;
        float boundsBottom = rectF2.bottom;
        float boundsRight = rectF2.right;
        float boundsTop = rectF2.top;
        Object[] parts = new Object[2];
        // The order left-bottom, right-bottom, left-top, right-top lets the four-vertex triangle
        // strip in draw cover the rectangle.
        parts[0] = new float[]{boundsLeft, boundsBottom, boundsRight, boundsBottom, boundsLeft, boundsTop, boundsRight, boundsTop};

        GLES30.glBindVertexArray(vertexArrayObject);
        GLES20.glBindBuffer(34962, vbo);

        // Vertex positions followed by texture coordinates in a single buffer
        float[] fillers = new float[2];
        parts[1] = CornerStyle.TEXTURE_COORDS;
        // Sums the part lengths, counting a null part as one filler slot. Both parts are non-null
        // here, so the total is 8 plus the length of TEXTURE_COORDS.
        IndexIterator sizeIterator = new IndexProgression(0, 1, 1).iterator();
        int totalLength = 0;
        while (sizeIterator.hasNext) {
            Object part = parts[sizeIterator.nextInt()];
            totalLength += part != null ? ((float[]) part).length : 1;
        }
        float[] data = new float[totalLength];
        IndexIterator copyIterator = new IndexProgression(0, 1, 1).iterator();
        int copiedUpTo = 0;
        int position = 0;
        // Copies each non-null part in index order and fills any skipped index from fillers.
        while (copyIterator.hasNext) {
            int index = copyIterator.nextInt();
            Object part = parts[index];
            if (part != null) {
                if (copiedUpTo < index) {
                    int gap = index - copiedUpTo;
                    System.arraycopy(fillers, copiedUpTo, data, position, gap);
                    position += gap;
                }
                int length = ((float[]) part).length;
                System.arraycopy(part, 0, data, position, length);
                position += length;
                copiedUpTo = index + 1;
            }
        }
        if (copiedUpTo < 2) {
            System.arraycopy(fillers, copiedUpTo, data, position, 2 - copiedUpTo);
        }

        // 64 bytes is 16 floats: 8 for positions and 8 for texture coordinates. 34962 is
        // GL_ARRAY_BUFFER and 35044 is GL_STATIC_DRAW.
        GLES20.glBufferData(34962, 64, FloatBuffer.wrap(data), 35044);

        // Attribute 0 reads two floats per vertex from byte 0, and attribute 1 reads two floats
        // per vertex from byte 32, just past the 8 position floats. 5126 is GL_FLOAT, and stride 0
        // means tightly packed.
        GLES20.glVertexAttribPointer(0, 2, 5126, false, 0, 0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(1, 2, 5126, false, 0, 32);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glBindBuffer(34962, 0);
        GLES30.glBindVertexArray(0);
        this.vertexArrayId = vertexArrayObject;
        this.vertexBufferId = vbo;
    }

    /**
     * updateTexImage needs the GL context that the SurfaceTexture is attached to be current on
     * this thread.
     */
    public final boolean refresh(boolean z) {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(this.textureMatrix);
        }
        Params params = this.sceneWidget.getParams();
        // Rebuilds when the params differ by equals or when z forces it, and returns true in that
        // case. Without a surfaceTexture nothing is rebuilt, yet the new params are still stored
        // below, so a later call sees no change unless z is true.
        if (!Objects.equals(params, this.params) || z) {
            SurfaceTexture surfaceTexture2 = this.surfaceTexture;
            if (surfaceTexture2 != null) {
                surfaceTexture2.setDefaultBufferSize((int) params.textureBuffer.getWidth(), (int) params.textureBuffer.getHeight());
                updateGeometry(params);
            }
            z = true;
        } else {
            z = false;
        }
        this.params = params;
        return z;
    }
}
