package com.quatenia.studio

import android.content.Context
import android.view.View
import com.quatenia.studio.core.widgets.BroadcastDateComponent

/**
 * Opens the date picker for a broadcast date field and, when it closes with a pick, puts the
 * picked date into the field (the date role, kind 1, of DialogClickListener).
 */
class BroadcastDateClickListener(
    private val context: Context,
    private val component: BroadcastDateComponent,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val datePicker = BroadcastDatePickerDialog(context)
        datePicker.setOnDismissListener {
            datePicker.selectedDate?.let { date ->
                component.selectedDate = date
                component.setText(component.dateFormat.format(date))
            }
        }
        datePicker.show()
    }
}
