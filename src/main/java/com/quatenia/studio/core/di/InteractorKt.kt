package com.quatenia.studio.core.di

import com.da.studio_core.common.interactor.ChatEnabledEventUseCase
import com.da.studio_core.common.interactor.GetAdCampaignStatusUseCase
import com.da.studio_core.common.interactor.InstallEventUseCase
import com.da.studio_core.common.interactor.LaunchEventUseCase
import com.da.studio_core.common.interactor.SendHeartbeatBroadcastEventUseCase
import com.da.studio_core.common.interactor.SendStartBroadcastEventUseCase
import com.da.studio_core.common.interactor.SendStopBroadcastEventUseCase
import com.da.studio_core.common.interactor.UpcomingBroadcastsUseCase
import com.da.studio_core.common.interactor.CreateBroadcastUseCase
import com.quatenia.studio.BroadcastStatusUseCase
import com.quatenia.studio.features.SendFlowEvent
import com.quatenia.studio.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import org.kodein.di.Kodein
import org.kodein.di.erased.bind
import org.kodein.di.erased.instance
import org.kodein.di.erased.singleton

/**
 * Every binding but the results flow uses sync = false, so Kodein takes no lock on first creation, and concurrent first
 * lookups may run a factory more than once.
 */
val interactorModule = Kodein.Module("interactor") {
    bind() from singleton(sync = false) { UpcomingBroadcastsUseCase(instance()) }
    bind() from singleton(sync = false) { SendStartBroadcastEventUseCase(instance()) }
    // Each instance() is resolved by its constructor parameter's type, so each needed type must be
    // bound in some imported module.
    bind() from singleton(sync = false) { BroadcastStatusUseCase(instance(), instance()) }
    bind() from singleton(sync = false) { SendHeartbeatBroadcastEventUseCase() }
    bind() from singleton(sync = false) { SendStopBroadcastEventUseCase() }
    bind() from singleton(sync = false) { SendFlowEvent(instance()) }
    bind() from singleton(sync = false) { InstallEventUseCase() }
    bind() from singleton(sync = false) { ChatEnabledEventUseCase(instance()) }
    bind() from singleton(sync = false) { Logger() }
    bind() from singleton(sync = false) { LaunchEventUseCase() }
    bind() from singleton(sync = false) { CreateBroadcastUseCase(instance(), instance()) }
    // The broadcast screen (BroadcastUiContainer2) asks for it by instance().
    bind() from singleton(sync = false) { GetAdCampaignStatusUseCase(instance(), instance()) }
    // CreateBroadcastUseCase's results channel, which the creation sheet (StateBroadcastMenuNew)
    // listens on: one for the app, buffered so the use case never waits on a slow listener.
    bind<MutableSharedFlow<Any>>() with singleton(sync = true) { MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE) }
}
