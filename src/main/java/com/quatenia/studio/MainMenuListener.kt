package com.quatenia.studio

/** Told which action of the main menu the user picked. */
interface MainMenuListener {
    fun onMenuItemSelected(item: MainMenuItem)
}
