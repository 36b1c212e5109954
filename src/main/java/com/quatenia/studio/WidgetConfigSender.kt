package com.quatenia.studio

import android.content.Context
import androidx.navigation.NavController
import com.quatenia.studio.features.common.model.WidgetInfo

/**
 * Hands a widget's config from a widget page back to the screen that opened it: the config is
 * set under key in the previous back stack entry's saved state, which that screen observes (the
 * camera screen observes "com.quatenia.studio.KEY_WEB_WIDGET_CONFIG").
 */
class WidgetConfigSender(context: Context, private val navController: NavController) {

    fun send(key: String, config: WidgetInfo) {
        navController.previousBackStackEntry?.savedStateHandle?.set(key, config)
    }

    /** The settings page's name for send. */
    fun sendConfig(key: String, config: WidgetInfo) = send(key, config)
}
