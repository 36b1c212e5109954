/*
 * Pairs a DaApi reference with a YouTube video-ID pattern and the error types this use case can
 * report.
 */
package com.da.core_entities

import com.quatenia.studio.DaApi

@Suppress("ImplicitUnitReturnType")
class GetVideoInfoUseCase(private val daApi: DaApi) {
    /**
     * Group 1 captures the ID, which ends at &, ?, # or a newline.
     */
    private val youtubeIdRegex = Regex("""(?:[?&]v=|/embed/|/1/|/v/|https://(?:www\.)?youtu\.be/)([^&\n?#]+)""")

    sealed class VideoInfoError : Exception() {
        object InvalidUrl : VideoInfoError()
        data class MinViewCountError(val count: Int) : VideoInfoError()
        data class UnknownError(val t: Throwable) : VideoInfoError()
    }
}
