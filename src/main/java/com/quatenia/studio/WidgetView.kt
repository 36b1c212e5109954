package com.quatenia.studio

import android.annotation.SuppressLint
import android.content.Context
import com.quatenia.studio.core.platform.view.widget.camera.SceneCamera2StableWidget

/**
 * The camera widget of the scene (WidgetClass.BuiltIn.Camera, built by CameraWidgetHandler): the
 * camera preview of SceneCamera2StableWidget as an editable widget, placed and sized by its
 * settings and named by its own id.
 */
@SuppressLint("ViewConstructor")
class WidgetView(
    context: Context,
    override val widgetMeta: WidgetMeta,
) : SceneCamera2StableWidget(context), EditableWidget {

    override val wid: String
        get() = widgetMeta.id

    override fun refresh() {
        updateVisibility(appContext.getCurrentModes())
    }
}
