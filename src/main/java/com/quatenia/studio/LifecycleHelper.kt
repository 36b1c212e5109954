package com.quatenia.studio

import android.view.View
import com.gitlab.aldato.libgstreaming.Rotation
import com.gitlab.aldato.libgstreaming.SceneWidget

/** Set-up shared by the scene's view widgets. */
object LifecycleHelper {

    /**
     * The widget's placement as its view stands now: position, elevation as z order, measured
     * size and scale, unrotated and drawn into the stream.
     */
    @JvmStatic
    fun createParams(view: View): SceneWidget.Params = SceneWidget.Params(
        x = view.x,
        y = view.y,
        z = view.z.toInt(),
        width = view.measuredWidth.toFloat(),
        height = view.measuredHeight.toFloat(),
        scaleX = view.scaleX,
        scaleY = view.scaleY,
        rotation = Rotation.ROTATION_0,
        visibleOnCodec = true,
    )

    /**
     * Gives the widget its main-thread scope before it is attached (LifecycleScopes.forView), so
     * the collectors it starts share one scope that ends when it is detached.
     */
    @JvmStatic
    fun register(view: View) {
        LifecycleScopes.forView(view)
    }
}
