package com.quatenia.studio

import android.view.View
import com.gitlab.aldato.libgstreaming.Rotation
import com.gitlab.aldato.libgstreaming.SceneWidget

/**
 * The scene widget views' common steps: the pivot they scale about, their scope, and the params
 * the renderer places them by, read from the view itself.
 */
object LifecycleHelper {

    /**
     * Scales and rotates the widget about its top-left corner, so its x and y stay where the
     * editor put them, and gives it its main-thread scope before it is attached
     * (LifecycleScopes.forView), so the collectors it starts end when it is detached.
     */
    @JvmStatic
    fun register(view: View) {
        view.pivotX = 0f
        view.pivotY = 0f
        LifecycleScopes.forView(view)
    }

    /**
     * The params of a widget not laid out yet: at the origin, no size, scale 1, sent to the
     * encoder.
     */
    @JvmStatic
    fun initialParams(view: View) = SceneWidget.Params(
        x = 0f,
        y = 0f,
        z = 0,
        width = 0f,
        height = 0f,
        scaleX = 1f,
        scaleY = 1f,
        rotation = Rotation.ROTATION_0,
        visibleOnCodec = true,
    )

    /**
     * The params of the view as it is laid out now: its position, order, size and scale.
     */
    @JvmStatic
    fun currentParams(view: View) = SceneWidget.Params(
        x = view.x,
        y = view.y,
        z = view.z.toInt(),
        width = view.width.toFloat(),
        height = view.height.toFloat(),
        scaleX = view.scaleX,
        scaleY = view.scaleY,
        rotation = Rotation.ROTATION_0,
        visibleOnCodec = true,
    )

    /** The widget's placement as its view stands now, measured size included. */
    @JvmStatic
    fun createParams(view: View): SceneWidget.Params = currentParams(view).copy(
        width = view.measuredWidth.toFloat(),
        height = view.measuredHeight.toFloat(),
    )
}

/** The params of a widget view not laid out yet (LifecycleHelper.initialParams). */
fun View.defaultParams() = LifecycleHelper.initialParams(this)

/** The params of the widget view as it is laid out now (LifecycleHelper.currentParams). */
fun View.baseParams() = LifecycleHelper.currentParams(this)
