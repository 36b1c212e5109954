/*
 * Holds the Preferences it was given and a lazily injected dependency. The work in
 * ChatEnabledEventUseCase$run$1 uses both, and run launches it on the shared AppScope with the
 * background dispatcher.
 */
package com.da.studio_core.common.interactor;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.AppScope;
import com.quatenia.studio.Fo;
import com.quatenia.studio.KoinProvider;
import com.quatenia.studio.Preferences;
import com.quatenia.studio.iO;
import com.quatenia.studio.yq;

import kotlin.LazyThreadSafetyMode;

public final class ChatEnabledEventUseCase implements KoinProvider {
    public final Preferences preferences;
    /**
     * Resolved only on first access, behind a synchronized lazy. The inject helper receives this
     * instance, which supplies the container through getKoin.
     */
    public final Object dependency = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED,
            new ChatEnabledEventUseCase$special$$inlined$inject$default$1(this));

    public ChatEnabledEventUseCase(Preferences preferences) {
        Fo.p(preferences, "preferences");
        this.preferences = preferences;
    }

    /**
     * Returns at once without waiting, because the coroutine belongs to AppScope.scope rather than
     * to the caller.
     */
    public final void run() {
        kotlinx.coroutines.a.c(AppScope.scope, AppDispatchers.background,
                new ChatEnabledEventUseCase$run$1(this, null), 2);
    }

    @Override
    public final yq getKoin() {
        return iO.c0();
    }
}
