/*
 * Hands an install event to a background coroutine on the shared AppScope. The coroutine can use a
 * dependency injected lazily from the container that getKoin returns.
 */
package com.da.studio_core.common.interactor;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.AppScope;
import com.quatenia.studio.InstallEvent;
import com.quatenia.studio.KoinProvider;
import com.quatenia.studio.iO;
import com.quatenia.studio.yq;

import kotlin.LazyThreadSafetyMode;

public final class InstallEventUseCase implements KoinProvider {

    /**
     * Resolved only once, under a synchronized lazy, the first time it is read.
     */
    public final Object dependency = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED,
            new InstallEventUseCase$special$$inlined$inject$default$1(this));

    /**
     * Returns before the coroutine runs. The event is captured in the coroutine body.
     */
    public final void run(InstallEvent event) {
        kotlinx.coroutines.a.c(AppScope.scope, AppDispatchers.background,
                new InstallEventUseCase$run$1(this, event, null), 2);
    }

    @Override
    public final yq getKoin() {
        return iO.c0();
    }
}
