package com.quatenia.studio

import android.content.Context
import android.widget.FrameLayout

/**
 * Layout params of the scene's layer (WidgetsLayout): a view placed by gravity, as in a
 * FrameLayout. isFixed marks the scene's own views (the screen capture, the watermark, the editor
 * panel) apart from the widgets, which the user places.
 */
class WidgetLayoutParams(
    context: Context,
    width: Int,
    height: Int,
    gravity: Int,
    val isFixed: Boolean,
) : FrameLayout.LayoutParams(width, height, gravity)
