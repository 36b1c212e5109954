/*
 * Holds the avatar controller, streaming controller and streaming service, plus state flows for
 * broadcast screen mode and render mode that are combined into one flow. The three collaborators
 * are public fields that must be assigned before the stop methods run; a missing one ends in a
 * throw. stopStreaming first clears the controller's last valid broadcast and optionally closes
 * the avatar activity, then shuts the service down.
 */
package com.quatenia.studio;

import android.app.Activity;

import com.quatenia.studio.core.component.service.GStreamingController;
import com.quatenia.studio.core.component.service.StreamingService;
import com.quatenia.studio.features.broadcast.BroadcastMode;
import com.gitlab.aldato.libgstreaming.RenderMode;

import kotlin.Pair;

public final class StreamingCoordinator
{
    public AvatarController avatarController;
    public GStreamingController streamingController;
    public StreamingService streamingService;
    public final kotlinx.coroutines.flow.f screenModeState;
    public final kotlinx.coroutines.flow.f renderModeState;
    public final kotlinx.coroutines.flow.d combinedModeState;

    /**
     * Initial modes are SCREEN and OverlayAndUI; the combined flow takes render mode first, then
     * screen mode.
     */
    public StreamingCoordinator() {
        this.screenModeState = StringUtils.createStateFlow(BroadcastMode.SCREEN);
        this.renderModeState = StringUtils.createStateFlow(RenderMode.OverlayAndUI);
        this.combinedModeState = new kotlinx.coroutines.flow.d(this.renderModeState, this.screenModeState, new AppContext$combinedModeState$1(3, null));
    }

    /**
     * Snapshot of the current values as (render mode, screen mode), in the same order as the
     * combined flow.
     */
    public final Pair currentModes() {
        return new Pair((Object)this.renderModeState.i(), (Object)this.screenModeState.i());
    }

    public final void stopGStreaming(final boolean closeAvatar) {
        final GStreamingController streamingController = this.streamingController;
        if (streamingController == null) {
            KotlinChecks.throwUninitialized("gStreamingController");
            throw null;
        }
        streamingController.clearLastValidBroadcast();
        if (closeAvatar) {
            final AvatarController avatarController = this.avatarController;
            if (avatarController == null) {
                KotlinChecks.throwUninitialized("avatarController");
                throw null;
            }
            final Activity activity = avatarController.activity;
            // The activity reference is cleared before the task is finished; if no activity is
            // set, nothing is finished.
            avatarController.activity = null;
            if (activity != null) {
                activity.finishAndRemoveTask();
            }
            avatarController.activity = null;
        }
    }

    public final void stopStreaming(final boolean closeAvatar) {
        this.stopGStreaming(closeAvatar);
        final StreamingService streamingService = this.streamingService;
        if (streamingService != null) {
            // The service receives the same closeAvatar flag that decided whether the avatar
            // activity was closed.
            streamingService.shutdown(closeAvatar);
            return;
        }
        KotlinChecks.throwUninitialized("streamingService");
        throw null;
    }
}
