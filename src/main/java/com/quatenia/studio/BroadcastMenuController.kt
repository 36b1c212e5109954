package com.quatenia.studio

import android.view.View
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

/** The camera screen's broadcast menu over root, tied to the broadcast panel (uiContainer). */
class BroadcastMenuController(val root: View) {
    lateinit var uiContainer: BroadcastUiContainer
}
