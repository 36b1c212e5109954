package com.quatenia.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import org.kodein.di.TT
import org.kodein.di.direct

/**
 * The base of the settings screens: a BaseFragment whose toolbar's navigation button goes up the
 * nav graph, and which tells the screen when its binding is dropped with the view.
 */
abstract class BaseFragment2<T : ViewBinding> : BaseFragment<T>() {

    /** Called after the view is destroyed and its binding released. */
    open fun onBindingCleared() {}

    /** Called once the binding is made, before the view is handed to the fragment manager. */
    open fun setupViews() {}

    /** Called after setupViews, to start observing the screen's view model. */
    open fun setUpObservers() {}

    /** The navigation button of toolbar runs onNavigationClick; by default it navigates up. */
    fun setupToolbar(toolbar: Toolbar, onNavigationClick: () -> Unit = { navigateUp() }) {
        toolbar.setNavigationOnClickListener { onNavigationClick() }
    }

    /** Goes one screen up the nav graph; false when there is nothing to go up to. */
    fun navigateUp(): Boolean = navController.navigateUp()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState).also {
            setupViews()
            setUpObservers()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        onBindingCleared()
    }

    /**
     * ViewModelProvider(this) makes a screen's view model from its Kodein binding (a view model
     * with use cases to be given); one without a binding is made by the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val defaultFactory = super.defaultViewModelProviderFactory
            return object : ViewModelProvider.Factory {
                override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
                    kodein.direct.InstanceOrNull(TT(modelClass)) ?: defaultFactory.create(modelClass)
            }
        }
}
