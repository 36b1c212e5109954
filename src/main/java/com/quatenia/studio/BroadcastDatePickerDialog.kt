package com.quatenia.studio

import android.app.AlertDialog
import android.content.Context
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import java.util.Calendar
import java.util.Date

/**
 * Asks for a broadcast's date and time: a date picker above a 24-hour time picker, both starting
 * at now. OK keeps the pick in selectedDate; Cancel or closing leaves it null.
 */
class BroadcastDatePickerDialog(context: Context) : AlertDialog(context) {

    /** The picked date and time, set when the dialog is closed with OK. */
    var selectedDate: Date? = null
        private set

    private val datePicker = DatePicker(context)
    private val timePicker = TimePicker(context).apply { setIs24HourView(true) }

    init {
        setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(datePicker)
            addView(timePicker)
        })
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            selectedDate = Calendar.getInstance().apply {
                set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
        }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> }
    }
}
