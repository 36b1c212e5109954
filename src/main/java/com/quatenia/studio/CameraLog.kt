package com.quatenia.studio

import android.util.Log

/** The camera's log: steps at debug level, failures as errors. */
object CameraLog {
    private const val TAG = "CamController"

    @JvmStatic
    @JvmOverloads
    fun log(text: String, isError: Boolean = false) {
        if (isError) Log.e(TAG, text) else Log.d(TAG, text)
    }
}
