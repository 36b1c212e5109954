package com.quatenia.studio

/**
 * The three panels of the camera broadcast screen that BroadcastModeSlider slides between: the
 * broadcast controls in the middle, the scene editor on the left, the chat activity on the right.
 */
enum class PanelMode {
    BROADCAST,
    EDITOR,
    ACTIVITY
}
