package com.quatenia.studio

/**
 * Frame totals of the current broadcast, reported with each stream status: frames dropped before
 * sending and frames counted in all.
 */
data class TotalInfo(val droppedFrames: Long, val totalFrames: Long)
