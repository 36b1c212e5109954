/*
 * For a BroadcastPlatform.Youtube platform, passes a new preload block holding the repository and
 * broadcast id to kotlinx.coroutines.a.c on ApplicationScope.INSTANCE. A null platform, or any
 * other platform, fails the instanceof test, so nothing happens.
 */
package com.quatenia.studio.features.broadcast;

import com.da.studio_core.BroadcastPlatform;
import com.quatenia.studio.ApplicationScope;
import com.quatenia.studio.AppDasRepository;
import com.quatenia.studio.Intrinsics;

public final class BroadcastCompanion {
    public static void preload(String broadcastId, BroadcastPlatform broadcastPlatform, AppDasRepository dasRepository) {
        Intrinsics.checkNotNullParameter(dasRepository, "dasRepository");
        if (broadcastPlatform instanceof BroadcastPlatform.Youtube) {
            kotlinx.coroutines.a.c(ApplicationScope.INSTANCE, null, new StartBroadcastMenuNew$Companion$preloadDataSilently$1(dasRepository, broadcastId, null), 3);
        }
    }
}
