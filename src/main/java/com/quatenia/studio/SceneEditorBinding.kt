package com.quatenia.studio

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton

/**
 * View binding of view_scene_editor2 (merged into SceneEditorLayout): the editor's bottom panel,
 * its remove-all and layers buttons, and the add-widget button above it.
 */
class SceneEditorBinding(
    private val rootView: ConstraintLayout,
    val panelWithButtons2: BottomNavigationView,
    val removeAllWidgets: MaterialButton,
    val showAddWidgetMenuButton: ImageButton,
    val showWidgetLayersMenuButton: MaterialButton
) : ViewBinding {

    override fun getRoot(): View = rootView
}
