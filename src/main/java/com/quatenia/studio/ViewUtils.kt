package com.quatenia.studio

import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import kotlin.math.roundToInt

/** Set-up shared by the settings screens' views. */
object ViewUtils {

    /**
     * Makes a dropdown field pick-only: no typing, and a tap opens the whole list whatever text
     * the field shows.
     */
    @JvmStatic
    fun setupDropdown(dropdown: AutoCompleteTextView) {
        dropdown.keyListener = null
        dropdown.setOnClickListener { dropdown.showDropDown() }
    }

    /** Builds and shows the dialog of builder. */
    @JvmStatic
    fun showDialog(builder: AlertDialog.Builder): AlertDialog = builder.show()

    /**
     * The view with the given id among rootView's children, null when there is none.
     */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    /**
     * A size in pixels rounded to the nearest whole pixel.
     */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
