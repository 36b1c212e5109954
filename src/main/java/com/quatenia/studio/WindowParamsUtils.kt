package com.quatenia.studio

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/** Window parameters for the overlays. */
object WindowParamsUtils {

    /**
     * Lets a full-screen overlay window cover the whole display: no system bar or cutout insets
     * are fitted, so the window is not shrunk by them.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.R)
    fun applyCutoutMode(params: WindowManager.LayoutParams) {
        params.fitInsetsTypes = 0
        params.fitInsetsSides = 0
    }
}
