/*
 * A rating bar that rebuilds its progress drawable so each star image is painted by a horizontally
 * repeating bitmap shader inside rounded-rectangle shapes, and the progress layers are clipped
 * from the left to show the filled fraction. At construction the inherited progress drawable goes
 * through wrapDrawable, which recurses into wrappers and layer lists, turns bitmaps into
 * shader-filled shapes and first rasterizes any other drawable. The first bitmap met is kept in
 * cachedBitmap, and onMeasure uses its width times numStars as the requested width while keeping
 * the height from super.
 */
package com.quatenia.studio.features.feedback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.graphics.drawable.DrawableWrapper
import com.quatenia.studio.R

class SvgSupportRatingBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatRatingBar(context, attrs, defStyleAttr) {
    /**
     * Set once, by the first BitmapDrawable wrapDrawable reaches; onMeasure sizes the width only
     * while this is non-null.
     */
    var cachedBitmap: Bitmap? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.ratingBarStyle)

    init {
        val drawable = wrapDrawable(progressDrawable, false)
        // The cast holds only when the style's progress drawable is a layer list, since only that
        // branch of wrapDrawable returns a LayerDrawable.
        progressDrawable = drawable as LayerDrawable
    }

    /**
     * Builds a new shape on each access: eight radii give x and y for all four corners, each 5 px,
     * with no inner hole.
     */
    private val drawableShape: Shape
        get() {
            val roundedCorners = 5f
            val outerRadian = floatArrayOf(
                roundedCorners,
                roundedCorners,
                roundedCorners,
                roundedCorners,
                roundedCorners,
                roundedCorners,
                roundedCorners,
                roundedCorners
            )
            return RoundRectShape(outerRadian, null, null)

        }

    fun wrapDrawable(drawable: Drawable, clipToFill: Boolean): Drawable {
        return when (drawable) {
            is DrawableWrapper -> {
                // The old child's callback is cleared before the swap and the wrapper then gets
                // this wrapper as callback, so invalidations from the new child reach the parent.
                drawable.wrappedDrawable?.let { child ->
                    val childWrapper = wrapDrawable(child, clipToFill)
                    drawable.wrappedDrawable?.callback = null
                    drawable.wrappedDrawable = childWrapper
                    drawable.wrappedDrawable?.callback = drawable
                }
                drawable
            }

            is LayerDrawable -> {

                val childrenCount = drawable.numberOfLayers
                val childrenWrappers = arrayOfNulls<Drawable>(childrenCount)
                for (i in 0 until childrenCount) {
                    val id = drawable.getId(i)
                    val child = drawable.getDrawable(i)
                    // Only the progress and secondaryProgress layers get clipped; any other layer,
                    // such as the background, draws at full width.
                    childrenWrappers[i] =
                        wrapDrawable(child, id == android.R.id.progress || id == android.R.id.secondaryProgress)
                }
                val result = LayerDrawable(childrenWrappers)
                for (i in 0 until childrenCount) {
                    // Layer ids are copied so the progress bar can still find its progress layers
                    // by id in the rebuilt list.
                    result.setId(i, drawable.getId(i))
                }
                result
            }

            is BitmapDrawable -> {
                val bitmap = drawable.bitmap
                if (cachedBitmap == null) {
                    cachedBitmap = bitmap
                }
                val shapeDrawable = ShapeDrawable(drawableShape)
                // REPEAT tiles the star across the bar's width, one copy per bitmap width, while
                // CLAMP stretches the edge pixels vertically.
                val bitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
                shapeDrawable.paint.shader = bitmapShader
                shapeDrawable.paint.colorFilter = drawable.paint.colorFilter
                // ClipDrawable with left gravity shows a share of the width set by its level,
                // which the progress bar sets from the rating.
                if (clipToFill) ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) else shapeDrawable
            }

            else -> {
                // The bitmap is 2 px wider than the drawn area, leaving two empty columns that
                // separate each tiled copy from the next.
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth + 2,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val c = Canvas(bitmap)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(c)
                // Recursion ends in the BitmapDrawable branch, which also fills cachedBitmap.
                wrapDrawable(BitmapDrawable(resources, bitmap), clipToFill)
            }
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a 26 px wide cached bitmap and 5 stars request 130 px, which
        // resolveSizeAndState then fits to the width spec.
        cachedBitmap?.let { bitmap ->
            setMeasuredDimension(
                resolveSizeAndState(bitmap.width * numStars, widthMeasureSpec, 0),
                measuredHeight
            )
        }
    }
}
