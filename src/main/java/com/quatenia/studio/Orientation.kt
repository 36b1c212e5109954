package com.quatenia.studio

import android.content.res.Configuration

/**
 * The screen orientation a scene is laid out for. Each widget keeps one position per
 * orientation.
 */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE;

    companion object {
        /**
         * From a `Configuration.orientation` value; anything but landscape (also "undefined")
         * counts as portrait.
         */
        fun of(configurationOrientation: Int): Orientation =
            if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) LANDSCAPE else PORTRAIT
    }
}
