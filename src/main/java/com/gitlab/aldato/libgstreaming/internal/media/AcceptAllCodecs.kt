/*
 * Codec-capability predicate that accepts every codec, whatever its capabilities.
 */
package com.gitlab.aldato.libgstreaming.internal.media

import android.media.MediaCodecInfo

internal object AcceptAllCodecs : (MediaCodecInfo.CodecCapabilities) -> Boolean {
    override fun invoke(capabilities: MediaCodecInfo.CodecCapabilities) = true
}
