package com.quatenia.studio

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * The view's main-thread coroutine scope, cancelled when the view is detached from its window.
 */
val View.viewScope: CoroutineScope
    get() = LifecycleScopes.forView(this)

/**
 * The same scope under the name the chat widget uses.
 */
val View.lifecycleScope: CoroutineScope
    get() = LifecycleScopes.forView(this)
