package com.quatenia.studio

import android.widget.TextView
import androidx.cardview.widget.CardView

/**
 * View binding of view_widget_popup_window_menu, a widget frame's menu: lock, visibility,
 * settings and delete.
 */
class PopupMenuBinding(
    val root: CardView,
    val changeLockedBtn: TextView,
    val changeVisibilityBtn: TextView,
    val deleteWidgetButton: TextView,
    val showWidgetConfigsButton: TextView,
)
