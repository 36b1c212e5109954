/*
 * Declares a Koin module that registers one lazily created singleton per type for the API,
 * repositories, use cases and helpers. DaApiImpl is exposed as DaApi, which most other definitions
 * resolve first. Each block runs on the first request for its type, and the get calls inside it
 * create and cache those dependencies before the block's own value is built. Only
 * GetDaUserUseCase, GetVideoInfoUseCase and UserDataRepository receive a resolved instance as a
 * constructor argument.
 */
package com.da.core_entities

import com.da.core_data.DaApiImpl
import com.da.core_entities.models.PaymentMethodEntity
import com.quatenia.studio.CalendarRepository
import com.quatenia.studio.DaApi
import com.quatenia.studio.StreamerRepository
import com.quatenia.studio.StreamersRepository
import com.quatenia.studio.SubscriptionsRepository
import com.quatenia.studio.UserDataRepository
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

// Most definitions resolve their dependencies from the scope without passing them on.
val DIDaEntitiesModule = module {
    // The constructor's parameters are resolved from the container, and bind makes every
    // get<DaApi>() return this same DaApiImpl instance.
    singleOf(::DaApiImpl) { bind<DaApi>() }
    single {
        get<DaApi>()
        get<StreamerRepository>()
        PushStub()
    }
    single {
        GetDaUserUseCase(get<DaApi>())
    }
    single {
        get<DaApi>()
        get<StreamerRepository>()
        StreamersRepository()
    }
    single {
        get<DaApi>()
        val provider = PaymentMethodProvider(0)
        PaymentMethodEntity("", "", 0.0, 0.0, 0.0, 0.0, "", false)
        // A block's last expression is its result, so this definition is registered under
        // PaymentMethodProvider.
        provider
    }
    single {
        get<DaApi>()
        DaConfig()
    }
    single {
        get<DaApi>()
        NoOp()
    }
    // Creating DonationsAggregator also creates DaApi, StreamerRepository,
    // SubscriptionsRepository and CalendarRepository, in that order.
    single {
        get<DaApi>()
        get<StreamerRepository>()
        get<SubscriptionsRepository>()
        get<CalendarRepository>()
        DonationsAggregator()
    }
    single {
        get<DaApi>()
        StreamerRepository()
    }
    single {
        get<StreamerRepository>()
        get<SubscriptionsRepository>()
        DefaultOptions()
    }
    single {
        get<DaApi>()
        get<StreamerRepository>()
        SubscriptionsRepository()
    }
    single {
        get<DaApi>()
        get<StreamerRepository>()
        StreamerInfoUseCase()
    }
    single {
        get<DaApi>()
        CalendarRepository()
    }
    single {
        get<DaApi>()
        get<CalendarRepository>()
        CalendarUseCase()
    }
    single {
        // SizedBuffer is declared further down, which works because definitions are looked up when
        // requested, not when the module is read.
        get<SizedBuffer>()
        TopDonatersUseCase(0)
    }
    single {
        get<DaApi>()
        SizedBuffer(1)
    }
    single {
        get<DaApi>()
        DaRequestHandler()
    }
    single {
        get<DaApi>()
        CodecUtils()
    }
    single {
        get<DaApi>()
        // Both get calls return the same cached DaApi instance.
        GetVideoInfoUseCase(get<DaApi>())
    }
    single {
        get<DaApi>()
        DaPaymentSource(1)
    }
    single {
        get<DaApi>()
        DaSettings(1)
    }
    // The signed-in user's data that the user profile dialog refreshes.
    single { UserDataRepository(get<GetDaUserUseCase>()) }
}
