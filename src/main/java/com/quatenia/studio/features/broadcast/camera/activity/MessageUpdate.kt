package com.quatenia.studio.features.broadcast.camera.activity

/**
 * A change to the activity feed, emitted by the system and chat message sources and applied by
 * UserActivityController2.
 */
sealed class MessageUpdate {

    /** A new message; one with the id of a shown message replaces it. */
    data class Added(val message: UserActivityMessage) : MessageUpdate()

    /** Drops the shown message with this id. */
    data class Removed(val id: String) : MessageUpdate()
}
