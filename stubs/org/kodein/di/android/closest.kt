// Stand-in for kodein-di-framework-android (not served here): closestKodein(), which finds the
// Kodein container of the nearest KodeinAware context around the caller, the application's at the
// latest.
package org.kodein.di.android

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import kotlin.reflect.KProperty

class KodeinPropertyDelegateProvider(private val context: Context?) {
    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): Lazy<Kodein> = lazy {
        val start = context ?: when (thisRef) {
            is Context -> thisRef
            is Fragment -> thisRef.requireContext()
            is Dialog -> thisRef.context
            is View -> thisRef.context
            else -> throw IllegalStateException("closestKodein() needs a Context, Fragment, Dialog or View, not $thisRef")
        }
        closest(start, thisRef)
    }
}

/** The Kodein of the context that holds the property's owner. */
fun closestKodein(): KodeinPropertyDelegateProvider = KodeinPropertyDelegateProvider(null)

/** The Kodein nearest to the given context. */
fun closestKodein(context: Context): KodeinPropertyDelegateProvider = KodeinPropertyDelegateProvider(context)

// Walks the wrapped contexts outwards, skipping the owner itself, then falls back to the
// application.
private fun closest(context: Context, owner: Any?): Kodein {
    var current: Context? = context
    while (current != null) {
        if (current is KodeinAware && current !== owner) return current.kodein
        current = (current as? ContextWrapper)?.baseContext?.takeIf { it !== current }
    }
    val app = context.applicationContext
    if (app is KodeinAware && app !== owner) return app.kodein
    throw IllegalStateException("No KodeinAware context around $context")
}
