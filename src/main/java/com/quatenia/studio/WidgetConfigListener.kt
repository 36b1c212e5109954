package com.quatenia.studio

import com.quatenia.studio.features.common.model.WidgetInfo

/** Takes a widget's changed settings from the scene editor to the broadcast. */
interface WidgetConfigListener {
    fun updateConfig(config: WidgetInfo)
}
