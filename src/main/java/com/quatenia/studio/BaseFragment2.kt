package com.quatenia.studio

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/**
 * The base of the settings screens: a BaseFragment whose toolbar's navigation button goes up the
 * nav graph, and which tells the screen when its binding is dropped with the view.
 */
abstract class BaseFragment2<T : ViewBinding> : BaseFragment<T>() {

    /** Called after the view is destroyed and its binding released. */
    open fun onBindingCleared() {}

    /** The navigation button of toolbar runs onNavigationClick; by default it navigates up. */
    fun setupToolbar(toolbar: Toolbar, onNavigationClick: () -> Unit = { navigateUp() }) {
        toolbar.setNavigationOnClickListener { onNavigationClick() }
    }

    /** Goes one screen up the nav graph; false when there is nothing to go up to. */
    fun navigateUp(): Boolean = navController.navigateUp()

    override fun onDestroyView() {
        super.onDestroyView()
        onBindingCleared()
    }
}
