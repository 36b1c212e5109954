package com.quatenia.studio

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.navigation.Navigation

/**
 * Opens the feedback screen (FeedbackFragment) in MainActivity's nav host from a context that
 * lives in it, such as a dialog's: the context is unwrapped down to its activity.
 */
fun Context.openFeedback() {
    var context: Context = this
    while (context !is Activity && context is ContextWrapper) {
        context = context.baseContext
    }
    Navigation.findNavController(context as Activity, R.id.main_nav_host_fragment_container)
        .navigate(R.id.action_to_feedback_fragment)
}
