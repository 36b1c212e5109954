package com.quatenia.studio

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider

/**
 * View binding of widget_settings_dialog (WidgetSettingsDialog): name, page address, size in
 * pixels, opacity slider and the web config button.
 */
class WidgetSettingsDialogBinding(
    val root: ScrollView,
    val alphaConfig: Slider,
    val heightInPxEditText: EditText,
    val heightInPxHintTextView: TextView,
    val urlAddressEditText: EditText,
    val urlAddressHintTextView: TextView,
    val webConfig: MaterialButton,
    val widgetNameEditText: EditText,
    val widthInPxEditText: EditText,
    val widthInPxHintTextView: TextView,
)
