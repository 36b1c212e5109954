package com.quatenia.studio

import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AlertDialog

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
}
