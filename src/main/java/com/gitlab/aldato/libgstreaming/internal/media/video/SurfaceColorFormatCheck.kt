/*
 * Codec-capability predicate that is true only when the Surface color format appears among the
 * listed color formats, returning at the first match.
 */
package com.gitlab.aldato.libgstreaming.internal.media.video

import android.media.MediaCodecInfo

internal object SurfaceColorFormatCheck : (MediaCodecInfo.CodecCapabilities) -> Boolean {
    override fun invoke(caps: MediaCodecInfo.CodecCapabilities): Boolean {
        val formats: IntArray = caps.colorFormats
        for (format in formats) {
            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) return true
        }
        return false
    }
}
