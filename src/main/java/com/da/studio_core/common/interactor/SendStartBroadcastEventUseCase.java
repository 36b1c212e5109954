/*
 * Passes a start event to a background coroutine on the shared AppScope. It keeps the Preferences
 * given to the constructor and a dependency injected lazily through getKoin, both available to the
 * coroutine body.
 */
package com.da.studio_core.common.interactor;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.AppScope;
import com.quatenia.studio.Fo;
import com.quatenia.studio.KoinProvider;
import com.quatenia.studio.Preferences;
import com.quatenia.studio.StartBroadcastEvent;
import com.quatenia.studio.iO;
import com.quatenia.studio.yq;

import kotlin.LazyThreadSafetyMode;

public final class SendStartBroadcastEventUseCase implements KoinProvider {
    /**
     * Checked for null in the constructor. It is kept for the coroutine body in
     * SendStartBroadcastEventUseCase$run$1, which receives this instance.
     */
    public final Preferences preferences;
    public final Object dependency = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED,
            new SendStartBroadcastEventUseCase$special$$inlined$inject$default$1(this));

    public SendStartBroadcastEventUseCase(Preferences preferences) {
        Fo.p(preferences, "preferences");
        this.preferences = preferences;
    }

    /**
     * Returns at once. The event is captured in the coroutine body, so nothing here waits for it
     * to be handled.
     */
    public final void run(StartBroadcastEvent event) {
        kotlinx.coroutines.a.c(AppScope.scope, AppDispatchers.background,
                new SendStartBroadcastEventUseCase$run$1(this, event, null), 2);
    }

    @Override
    public final yq getKoin() {
        return iO.c0();
    }
}
