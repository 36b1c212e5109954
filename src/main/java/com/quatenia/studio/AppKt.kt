package com.quatenia.studio

import android.content.Context
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val DIStudioModule = module {

}

val DIStudioAuthModule = module {
    // One StudioAuthProvider instance serves every AuthProvider request.
    singleOf(::StudioAuthProvider) { bind<AuthProvider>() }
}

/**
 * The controllers are singletons that get their Context from the App container.
 */
val activityControllersModule = Kodein.Module("activityControllersModule") {
    bind<WriteToDevelopersEntry>() with singleton {
        WriteToDevelopersEntry(instance<Context>())
    }

    bind<AccountExternalActivityController>() with singleton {
        AccountExternalActivityController(instance<Context>())
    }

    // The pause picture pick of the broadcast settings and the broadcast menu.
    bind<GetPictureController>() with singleton {
        GetPictureController(instance<Context>())
    }
}
