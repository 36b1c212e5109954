package com.quatenia.studio

/** The actions of the camera screen's main menu (view_menu_main2). */
enum class MainMenuItem {
    LOGOUT,
    CLOSE_APP,
    ACCOUNT_SETTINGS,
    BROADCAST_SETTINGS,
    FEEDBACK
}
