/*
 * Grades a broadcast's pps value and live flag into a Bad, Avg or Good level.
 */
package com.quatenia.studio.features.broadcast

data class BroadcastLiveState(
    val pps: Float,
    val isLive: Boolean
) {

    enum class Level {
        Bad, Avg, Good
    }

    val level: Level
        get() = when {
            // Not being live makes it Bad whatever pps is, and exactly 0.95 falls through to Avg.
            !isLive || pps < 0.90f -> Level.Bad
            pps > 0.95f -> Level.Good
            else -> Level.Avg
        }

}
