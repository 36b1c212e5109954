package com.quatenia.studio

import android.content.Context
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The editor's remove-all button: asks first, and only OK removes the editable widgets
 * (SceneEditorLayout.clearWidgets); cancel leaves them.
 */
class RemoveAllWidgetsClickListener(
    private val context: Context,
    private val editor: SceneEditorLayout
) : View.OnClickListener {

    override fun onClick(view: View) {
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.editor_remove_all_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ -> SceneEditorLayout.clearWidgets(editor) }
            .showDialog()
    }
}
