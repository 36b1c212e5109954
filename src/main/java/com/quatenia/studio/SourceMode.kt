package com.quatenia.studio

/**
 * Where the picture comes from: the scene as it is, or a camera preview (fullFrame: the camera
 * fills the frame). The audio side reports the system sound as unavailable in preview mode.
 */
sealed class SourceMode

object DefaultSource : SourceMode()

class PreviewMode(@JvmField val fullFrame: Boolean) : SourceMode()
