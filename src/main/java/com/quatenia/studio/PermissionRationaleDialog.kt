package com.quatenia.studio

/**
 * Tells the user that a permission was refused for good and can only be given in the app's
 * settings (message; a default text when empty). onOpenSettings runs when they go there, onClose
 * when they don't.
 */
class PermissionRationaleDialog(
    val message: String,
    val onOpenSettings: () -> Unit,
    val onClose: () -> Unit
)
