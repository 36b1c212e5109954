// Stand-in for the Android part of Kodein-DI 6 (kodein-di-framework-android-core 6.5.5), which
// Maven Central does not serve. It has only the functions the app calls: the container of an
// activity, dialog, view or service is the nearest KodeinAware context around it, else the
// application's (the App class is KodeinAware).
package org.kodein.di.android

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import kotlin.reflect.KProperty

/** The nearest container around context, skipping self (the object that asks). */
fun closestKodeinOf(context: Context, self: Any?): Kodein {
    var current: Context? = context
    while (current != null) {
        if (current !== self && current is KodeinAware) {
            return current.kodein
        }
        current = (current as? ContextWrapper)?.baseContext
    }
    return (context.applicationContext as KodeinAware).kodein
}

/** The container of the Context, Fragment, Dialog or View that declares the property. */
class ClosestKodeinProvider internal constructor(private val applicationOnly: Boolean) {
    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>?): LazyKodein {
        val context = when (thisRef) {
            is Context -> thisRef
            is Fragment -> thisRef.requireContext()
            is Dialog -> thisRef.context
            is View -> thisRef.context
            else -> throw IllegalStateException("No context to find a Kodein container for $thisRef")
        }
        return if (applicationOnly) {
            LazyKodein { (context.applicationContext as KodeinAware).kodein }
        } else {
            LazyKodein { closestKodeinOf(context, thisRef) }
        }
    }
}

fun closestKodein(): ClosestKodeinProvider = ClosestKodeinProvider(false)

/**
 * The nearest container around context, skipping the object that declares the property (a
 * service or view that is itself KodeinAware and passes itself or its own context).
 */
class ContextKodeinProvider internal constructor(private val context: Context) {
    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>?): LazyKodein =
        LazyKodein { closestKodeinOf(context, thisRef) }
}

fun closestKodein(context: Context): ContextKodeinProvider = ContextKodeinProvider(context)

/** The application's container. */
fun kodein(): ClosestKodeinProvider = ClosestKodeinProvider(true)
