package com.quatenia.studio

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Makes the toolbar's navigation (up) button run onNavigate, which by default leaves the screen.
 */
fun Fragment.setupToolbar(toolbar: Toolbar, onNavigate: () -> Unit = { exit() }) {
    toolbar.setNavigationOnClickListener { onNavigate() }
}

/** Leaves the screen as the back button does: the activity's back handling decides where to. */
fun Fragment.exit() {
    requireActivity().onBackPressedDispatcher.onBackPressed()
}
