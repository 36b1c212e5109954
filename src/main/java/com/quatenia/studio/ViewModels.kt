package com.quatenia.studio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The fragment's view model of type VM, made by the screen's own factory (its Kodein binding, see
 * BaseFragment2.defaultViewModelProviderFactory) and kept across the fragment's recreation.
 */
inline fun <reified VM : ViewModel> BaseFragment2<*>.viewModel(): Lazy<VM> = lazy {
    ViewModelProvider(this).get(VM::class.java)
}
