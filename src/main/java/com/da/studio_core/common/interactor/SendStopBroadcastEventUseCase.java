/*
 * Passes a stop event to a background coroutine on the shared AppScope. The coroutine body can use
 * a dependency injected lazily from the container returned by getKoin.
 */
package com.da.studio_core.common.interactor;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.AppScope;
import com.quatenia.studio.KoinProvider;
import com.quatenia.studio.StopBroadcastEvent;
import com.quatenia.studio.iO;
import com.quatenia.studio.yq;

import kotlin.LazyThreadSafetyMode;

public final class SendStopBroadcastEventUseCase implements KoinProvider {

    public final Object dependency = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED,
            new SendStopBroadcastEventUseCase$special$$inlined$inject$default$1(this));

    /**
     * Returns before the coroutine runs. Each call launches a separate coroutine that holds its
     * own event.
     */
    public final void run(StopBroadcastEvent event) {
        kotlinx.coroutines.a.c(AppScope.scope, AppDispatchers.background,
                new SendStopBroadcastEventUseCase$run$1(this, event, null), 2);
    }

    @Override
    public final yq getKoin() {
        return iO.c0();
    }
}
