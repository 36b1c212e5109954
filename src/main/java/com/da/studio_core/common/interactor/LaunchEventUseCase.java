/*
 * Launches the launch-event work on the shared AppScope with the background dispatcher. That work
 * can use a dependency injected lazily from the container returned by getKoin.
 */
package com.da.studio_core.common.interactor;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.AppScope;
import com.quatenia.studio.KoinProvider;
import com.quatenia.studio.iO;
import com.quatenia.studio.yq;

import kotlin.LazyThreadSafetyMode;

public final class LaunchEventUseCase implements KoinProvider {

    public final Object dependency = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED,
            new LaunchEventUseCase$special$$inlined$inject$default$1(this));

    /**
     * Takes no input and returns at once. Each call starts its own separate coroutine.
     */
    public final void run() {
        kotlinx.coroutines.a.c(AppScope.scope, AppDispatchers.background,
                new LaunchEventUseCase$run$1(this, null), 2);
    }

    @Override
    public final yq getKoin() {
        return iO.c0();
    }
}
