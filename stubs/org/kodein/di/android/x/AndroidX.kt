// Stand-in for the AndroidX part of Kodein-DI 6 (kodein-di-framework-android-x 6.5.5), which Maven
// Central does not serve. It has only what the app calls: a fragment's or activity's nearest
// container, and the module that binds the application and the system services the app asks
// its container for.
package org.kodein.di.android.x

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.android.closestKodeinOf
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import kotlin.reflect.KProperty

/** The container of the fragment (its parent fragments, then its activity) or of the context. */
class ClosestKodeinProvider internal constructor() {
    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>?): LazyKodein = when (thisRef) {
        is Fragment -> LazyKodein {
            var parent = thisRef.parentFragment
            while (parent != null && parent !is KodeinAware) {
                parent = parent.parentFragment
            }
            (parent as? KodeinAware)?.kodein ?: closestKodeinOf(thisRef.requireContext(), thisRef)
        }
        is Context -> LazyKodein { closestKodeinOf(thisRef, thisRef) }
        else -> throw IllegalStateException("No context to find a Kodein container for $thisRef")
    }
}

fun closestKodein(): ClosestKodeinProvider = ClosestKodeinProvider()

/** Binds the application (also as Context) and the system services the app asks for. */
fun androidXModule(app: Application): Kodein.Module = Kodein.Module("androidXModule") {
    bind<Application>() with instance(app)
    bind<Context>() with instance(app)
    bind<ConnectivityManager>() with provider { app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    bind<NotificationManager>() with provider { app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    bind<MediaProjectionManager>() with provider {
        app.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }
}
