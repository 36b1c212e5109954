/*
 * Sends the system back press through the nav controller and finishes the host activity once
 * nothing is left to pop.
 */
package com.quatenia.studio.core.component.fragment

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import com.quatenia.studio.BaseFragment
import androidx.viewbinding.ViewBinding

abstract class BackPressedNavFragment<T : ViewBinding> : BaseFragment<T>() {

    lateinit var backPressedCallback: OnBackPressedCallback

    open fun handleBack() {
        // A false result means nothing was popped. The callback is removed first so it stops
        // intercepting back presses.
        if (!navController.popBackStack()) {
            backPressedCallback.remove()
            requireActivity().finish()
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleBack()
        }
    }

}
