package com.quatenia.studio

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.Navigation
import com.quatenia.studio.features.MainActivity

/**
 * Opens a destination of MainActivity's nav host (feedback, the linked accounts). From a context
 * inside MainActivity it is navigated to; from any other (the overlay's main menu lives in the
 * streaming service's window) MainActivity is started on it as a deep link, with the graph's
 * start above it, so back leaves it for the screen the start routes to.
 */
fun Context.openMainScreen(destination: Int) {
    var context: Context = this
    while (context !is Activity && context is ContextWrapper) {
        context = context.baseContext
    }
    if (context is MainActivity) {
        Navigation.findNavController(context, R.id.main_nav_host_fragment_container).navigate(destination)
    } else {
        NavDeepLinkBuilder(this)
            .setComponentName(MainActivity::class.java)
            .setGraph(R.xml.main_nav_graph)
            .setDestination(destination)
            .createTaskStackBuilder()
            .startActivities()
    }
}
