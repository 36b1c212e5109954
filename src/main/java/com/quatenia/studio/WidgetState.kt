package com.quatenia.studio

/**
 * A widget's entry in the widgets menu (WigdetsMenuDialog): whether it can be added to the scene.
 */
sealed class WidgetState

/** Can be added. */
object WidgetStateAvailable : WidgetState()

/** Already in the scene, and only one of its kind can be. */
object WidgetStateAdded : WidgetState()

/** Can be added again; count of its kind are in the scene already. */
data class WidgetStateLimited(val count: Int) : WidgetState()

/** Can't be added (a class the menu doesn't offer). */
object WidgetStateUnavailable : WidgetState()

/**
 * A dashboard widget the account has not set up yet: it is set up on the web site first.
 */
object SharedInstance : WidgetState()
