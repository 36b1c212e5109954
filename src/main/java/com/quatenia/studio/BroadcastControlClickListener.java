/*
 * Handles a dialog button press by either stopping the broadcast or pausing it, as chosen by the
 * selector fixed at construction; the dialog and the button index are ignored. Pausing reads the
 * saved pause image URI from the encrypted preferences and puts it on the streamer's render
 * config. When a GLES renderer is attached, the URI also goes to that renderer's pause image
 * source. It then sets the streamer's paused flag and switches the panel's state button to PAUSED.
 */
package com.quatenia.studio;

import android.content.DialogInterface;
import android.net.Uri;

import com.quatenia.studio.core.component.service.StreamingController;
import com.quatenia.studio.features.broadcast.BroadcastStateButton;
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView;
import com.gitlab.aldato.libgstreaming.ImageSource;
import com.gitlab.aldato.libgstreaming.Streamer;
import com.gitlab.aldato.libgstreaming.internal.gles.GlesRenderer;

public final class BroadcastControlClickListener implements DialogInterface.OnClickListener {
    // 0 stops the broadcast, anything else pauses it.
    public final int selector;
    public final BroadcastControlPanelView view;

    public BroadcastControlClickListener(BroadcastControlPanelView broadcastControlPanelView, int i) {
        this.selector = i;
        this.view = broadcastControlPanelView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                BroadcastControlPanelView broadcastControlPanelView = this.view;
                Fo.p(broadcastControlPanelView, "this$0");
                BroadcastControlPanelView.stopBroadcast(broadcastControlPanelView);
                return;
            default:
                BroadcastControlPanelView broadcastControlPanelView2 = this.view;
                Fo.p(broadcastControlPanelView2, "this$0");
                StreamingController gStreamingControllerOf = BroadcastControlPanelView.gStreamingControllerOf(broadcastControlPanelView2);
                Streamer dVar = gStreamingControllerOf.streaming;
                SessionStore sessionStore = (SessionStore) gStreamingControllerOf.preferences;
                androidx.security.crypto.b bVar = sessionStore.securePrefs;
                Uri parse = null;
                // Null when no pause image URI has been saved, in which case a null URI is written
                // to the render config below.
                String string = bVar.getString("pause_image_uri", null);
                if (string != null) {
                    Uri parse2 = Uri.parse(string);
                    Fo.o(parse2, "parse(this)");
                    parse = parse2;
                }
                RenderConfig renderConfig = dVar.renderConfig;
                renderConfig.pauseImageUri = parse;
                GlesRenderer aVar = (GlesRenderer) renderConfig.renderer;
                // The render config field is set even when no renderer exists yet; only an
                // existing renderer's pause image source is updated here.
                if (aVar != null) {
                    ImageSource pauseImage = aVar.pauseImage;
                    if (!Fo.g(pauseImage.uri, parse) || pauseImage.image == null) {
                        pauseImage.uri = parse;
                    }
                }
                // The paused flag is set only after the URI has reached the config and any
                // renderer, and the button state change follows it.
                dVar.state.paused = true;
                ((BroadcastStateButton) broadcastControlPanelView2.broadcastControls.stateButtonBinding.root).setState(BroadcastStateButton.State.PAUSED);
                return;
        }
    }
}
