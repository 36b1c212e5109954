package com.quatenia.studio

import android.app.Dialog
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

/**
 * The toolbar menu of a fullscreen settings dialog: Done saves (onSave decides whether the dialog
 * closes), Close dismisses the dialog unsaved.
 */
class MenuClickListener(
    private val onSave: () -> Unit,
    private val dialog: Dialog,
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done -> onSave()
            R.id.action_close -> dialog.dismiss()
            else -> return false
        }
        return true
    }
}
