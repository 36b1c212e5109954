/*
 * Base for renderers that draw a graph on a Canvas in a fixed style. Subclasses prepare the canvas
 * for a fraction, draw colored segments from start to end, draw the background and give size
 * hints.
 */
package com.quatenia.studio;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class GraphRenderer
{
    public final RenderStyle style;
    public RenderTarget axis;
    
    public GraphRenderer(final RenderStyle style) {
        this.style = style;
    }
    
    public abstract void prepareCanvas(final Canvas canvas, final float fraction);
    
    public abstract void drawSegment(final Canvas canvas, final Paint paint, final float start, final float end, final int color);
    
    public abstract void drawBackground(final Canvas canvas, final Paint paint);
    
    public abstract int getHeightHint();
    
    public abstract int getWidthHint();
}
