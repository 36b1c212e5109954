package com.quatenia.studio

/**
 * What the broadcast button asks its owner (BroadcastControlPanelView) to do besides starting or
 * stopping: open the start menu, sign in, or forget the stream's last (auth) error.
 */
enum class ControlAction {
    openStartMenu,
    showAuth,
    resetAuth,
}
