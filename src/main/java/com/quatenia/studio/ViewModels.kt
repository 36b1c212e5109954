package com.quatenia.studio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.direct
import org.kodein.di.erased.instance

/**
 * The fragment's view model of type VM, made by the fragment's Kodein container (which binds its
 * dependencies) and kept across the fragment's recreation like any ViewModelProvider's.
 */
inline fun <reified VM : ViewModel> BaseFragment<*>.viewModel(): Lazy<VM> = lazy {
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(kodein.direct.instance<VM>())!!
    }
    ViewModelProvider(this, factory).get(VM::class.java)
}
