package com.quatenia.studio

object Constants {
    /** The settings page asks its screen to open the widget's settings on the web site. */
    const val KEY_OPENING_WEB_WIDGET_CONFIG = "com.quatenia.studio.KEY_OPENING_WEB_WIDGET_CONFIG"
}
