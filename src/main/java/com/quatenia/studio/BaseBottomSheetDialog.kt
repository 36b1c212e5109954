package com.quatenia.studio

import android.content.Context
import android.os.Bundle
import com.da.core_ui.ExternalActivityController
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Base of the app's bottom sheets. Like FullscreenDialog, it is registered with the external
 * activity controllers while attached, so it hides while their activity (a picker, a sign-in
 * page) is on top and shows again with the result.
 */
open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ExternalActivityController.registerDialog(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ExternalActivityController.unregisterDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView(savedInstanceState)
    }

    /** Builds the sheet's content once it is created; a sheet that sets its views up here overrides it. */
    open fun setupView(savedInstanceState: Bundle?) {}
}
