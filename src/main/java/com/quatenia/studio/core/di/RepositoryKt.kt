/*
 * Kodein module that binds four repository interfaces to their implementations as singletons. Each
 * singleton is built on its first retrieval and then reused. Every constructor argument comes from
 * instance(), which Kodein resolves from the container by the parameter's type. With sync = false,
 * that first creation is not guarded by a lock.
 */
package com.quatenia.studio.core.di

import com.da.studio_core.common.repository.ChatAggregatorRepositoryImpl
import com.da.studio_core.common.repository.DaRepositoryImpl
import com.da.studio_core.common.repository.DasRepository
import com.da.studio_core.common.repository.DasRepositoryImpl
import com.quatenia.studio.WidgetConfigRepository
import com.quatenia.studio.ChatAggregatorRepository
import com.quatenia.studio.DaRepository
import com.quatenia.studio.core.WidgetConfigRepositoryImpl2
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with

val repositoryModule = Kodein.Module(name = "repository") {
    bind<WidgetConfigRepository>() with singleton(sync = false) {
        // The three instance() calls are resolved from this constructor's parameter types, so each
        // type must be bound in a module loaded into the same container or retrieval fails.
        WidgetConfigRepositoryImpl2(instance(), instance(), instance())
    }

    bind<DaRepository>() with singleton(sync = false) {
        DaRepositoryImpl(instance())
    }

    bind<DasRepository>() with singleton(sync = false) {
        DasRepositoryImpl(instance())
    }

    bind<ChatAggregatorRepository>() with singleton(sync = false) {
        // Takes two container-resolved dependencies; the other implementations take one.
        ChatAggregatorRepositoryImpl(instance(), instance())
    }
}
