/*
 * Passes each heartbeat event to its own background coroutine on the shared AppScope. The
 * coroutine body can use a dependency injected lazily through this class's getKoin.
 */
package com.da.studio_core.common.interactor;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.AppScope;
import com.quatenia.studio.HeartbeatBroadcastEvent;
import com.quatenia.studio.KoinProvider;
import com.quatenia.studio.iO;
import com.quatenia.studio.yq;

import kotlin.LazyThreadSafetyMode;

public final class SendHeartbeatBroadcastEventUseCase implements KoinProvider {

    /**
     * Resolved under a synchronized lazy, so concurrent first reads share a single instance.
     */
    public final Object dependency = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED,
            new SendHeartbeatBroadcastEventUseCase$special$$inlined$inject$default$1(this));

    /**
     * Returns immediately. Several heartbeats sent close together each start a separate coroutine.
     */
    public final void run(HeartbeatBroadcastEvent event) {
        kotlinx.coroutines.a.c(AppScope.scope, AppDispatchers.background,
                new SendHeartbeatBroadcastEventUseCase$run$1(this, event, null), 2);
    }

    @Override
    public final yq getKoin() {
        return iO.c0();
    }
}
