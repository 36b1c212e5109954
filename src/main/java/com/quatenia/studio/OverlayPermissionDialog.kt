package com.quatenia.studio

/**
 * Tells the user that a system permission the screen broadcast needs is missing (message), with a
 * button to its settings page; onClose runs when the dialog is closed without going there.
 */
class OverlayPermissionDialog(val message: String, val onClose: () -> Unit)
