package com.quatenia.studio

/**
 * What a panel of the camera broadcast screen asks of the screen that hosts it: which panel is
 * shown, and whether the panel chips are visible (hidden while a menu covers them).
 */
interface ModeNavigator {
    fun setChipGroupVisible(visible: Boolean)

    fun showMode(mode: PanelMode)
}
