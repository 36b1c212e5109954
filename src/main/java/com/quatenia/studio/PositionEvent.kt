package com.quatenia.studio

/** What the overlay button reports while it is dragged over the screen. */
sealed class PositionEvent {
    /** The button's centre moved to (x, y), in screen pixels. */
    data class Moved(val x: Int, val y: Int) : PositionEvent()

    /** The finger left the button: the drag (or tap) is over. */
    object Released : PositionEvent()
}
