package com.quatenia.studio

import android.os.Bundle
import com.quatenia.studio.features.common.model.WidgetInfo

/** The argument under which a widget page is given the widget it shows. */
const val WIDGET_INFO_ARGUMENT = "widget_info"

fun Bundle.getWidgetInfo(): WidgetInfo? = getParcelable(WIDGET_INFO_ARGUMENT)
