/*
 * Registers the authorisation singletons in the Koin module it is invoked with. Each type gets one
 * shared instance, and AuthTokenProvider is also bound as DaDataSource, so lookups of either type
 * return the same object.
 */
package com.da.core_auth

import com.quatenia.studio.AuthAppTypeProvider
import com.quatenia.studio.AuthTokenProvider
import com.quatenia.studio.CustomTabAuthEventBus
import com.quatenia.studio.DaDataSource
import com.quatenia.studio.WebDialogAuthEventBus
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf

internal object DaAuthModuleLambda : (Module) -> Unit {
    override operator fun invoke(receiver: Module) {
        receiver.apply {
            // One AuthStorage, shared by the controller and the token provider.
            singleOf(::AuthStorage)
            singleOf(::CustomTabAuthEventBus)
            singleOf(::WebDialogAuthEventBus)
            singleOf(::AuthTokenProvider) { bind<DaDataSource>() }
            singleOf(::AuthAppTypeProvider)
            singleOf(::DaAuthController2)
            // Built eagerly when Koin starts rather than on first lookup, with its four
            // constructor arguments each resolved by type through get().
            single(createdAtStart = true) {
                AuthStateHandler(
                    get(),
                    get(),
                    get(),
                    get()
                )
            }
        }
    }
}
