package com.quatenia.studio

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** Coroutine scopes tied to views. */
object LifecycleScopes {

    /**
     * A main-thread scope of view that is cancelled when the view is detached from its window
     * (views of dialogs have no lifecycle owner to take one from). Asked for again while attached,
     * the view gives the same scope.
     */
    @JvmStatic
    fun forView(view: View): CoroutineScope {
        (view.getTag(R.id.view_coroutine_scope) as? CoroutineScope)?.let { return it }
        val scope = MainScope()
        view.setTag(R.id.view_coroutine_scope, scope)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.setTag(R.id.view_coroutine_scope, null)
                scope.cancel()
            }
        })
        return scope
    }
}

/**
 * The scope of the view tree's lifecycle owner (the overlay's service, which tags itself on the
 * overlay), so a window that leaves and comes back keeps its collectors; a view without one takes
 * LifecycleScopes.forView, cancelled when the view leaves its window.
 */
val View.viewLifecycleScope: CoroutineScope
    get() = findViewTreeLifecycleOwner()?.lifecycleScope ?: LifecycleScopes.forView(this)
