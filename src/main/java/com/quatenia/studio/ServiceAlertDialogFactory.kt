package com.quatenia.studio

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.WindowManager

/**
 * Makes the dialogs of the screen broadcast's overlay, which runs in a service: the dialogs of
 * AlertDialogFactory, each in an application overlay window of its own, since there is no
 * activity window to attach them to.
 */
class ServiceAlertDialogFactory(context: Context) {

    // AppCompat's AlertDialog needs an AppCompat theme, which the application context lacks.
    private val themedContext = ContextThemeWrapper(context, R.style.AppTheme2)

    private val alertDialogFactory = AlertDialogFactory()

    fun create(params: DialogParams): AppDialog {
        val dialog = alertDialogFactory.create(themedContext, params)
        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        return dialog
    }
}
