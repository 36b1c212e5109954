package com.da.core_auth

import com.quatenia.studio.AuthStorage
import com.quatenia.studio.AuthStorageImpl
import com.quatenia.studio.AuthTokenProvider
import com.quatenia.studio.CustomTabAuthEventBus
import com.quatenia.studio.TokenProvider
import com.quatenia.studio.WebDialogAuthEventBus
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf

internal object DaAuthModuleLambda : (Module) -> Unit {
    override operator fun invoke(receiver: Module) {
        receiver.apply {
            // bind makes AuthStorage resolve to this same single instance.
            singleOf(::AuthStorageImpl) { bind<AuthStorage>() }
            singleOf(::CustomTabAuthEventBus)
            singleOf(::WebDialogAuthEventBus)
            singleOf(::AuthTokenProvider) { bind<TokenProvider>() }
            singleOf(::DaAuthController)
            // createdAtStart builds this when Koin starts, not on first injection. Its four
            // arguments are resolved by type from the singles above.
            single(createdAtStart = true) {
                AuthStateController(
                    get(),
                    get(),
                    get(),
                    get()
                )
            }
        }
    }
}
