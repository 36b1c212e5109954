package com.quatenia.studio

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton

/**
 * View binding of scene_editor_view2, the frame the editor lays over a widget: the widget's
 * name, its settings button, the hint shown while it is hidden on the phone's screen and its
 * error with an action.
 */
class SceneEditorView2Binding(
    val root: View,
    val errorActionBtn: MaterialButton,
    val errorActionIcon: AppCompatImageView,
    val errorView: FrameLayout,
    val invisibleHint: AppCompatImageView,
    val name: AppCompatTextView,
    val settingsBtn: AppCompatImageView,
)
