package com.quatenia.studio.features.broadcast

import com.quatenia.studio.R

/** The icon of the broadcast mode, as the mode field and its list show it. */
val BroadcastMode.iconRes: Int
    get() = when (this) {
        BroadcastMode.CAMERA -> R.drawable.ic_broadcast_mode_camera
        BroadcastMode.SCREEN -> R.drawable.ic_broadcast_mode_screen
    }

/** The name of the broadcast mode. */
val BroadcastMode.titleRes: Int
    get() = when (this) {
        BroadcastMode.CAMERA -> R.string.broadcast_mode_camera
        BroadcastMode.SCREEN -> R.string.broadcast_mode_screen
    }
