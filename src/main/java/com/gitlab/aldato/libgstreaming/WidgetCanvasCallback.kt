package com.gitlab.aldato.libgstreaming

import android.graphics.Canvas

// Default draw callback that does nothing.
val WidgetCanvasCallback: (Canvas) -> Unit = {}
