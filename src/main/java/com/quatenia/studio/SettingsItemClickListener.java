/*
 * Handles a list item click by storing the chosen option, with the selector fixed at construction
 * deciding which one. Selectors 0 to 4 cast the owner to the broadcast settings fragment, map the
 * clicked position to an enum constant and write that constant's name under its own key in the
 * encrypted preferences. Selector 3 then asks the fragment to refresh its audio source state, and
 * a high bitrate choice also shows a hint dialog. Any other selector casts the owner to the setup
 * fragment and only keeps the chosen category in memory.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.AdapterView;

import com.da.core_data.services.model.VideoCategoryDto;
import com.da.studio_core.preferences.AudioBitrate;
import com.da.studio_core.preferences.AudioSource;
import com.da.studio_core.preferences.BroadcastBitrate;
import com.da.studio_core.preferences.BroadcastResolution;
import com.da.studio_core.preferences.VideoFps;
import com.quatenia.studio.features.broadcast.BroadcastSetupFragment;
import com.quatenia.studio.features.settings.broadcast.BroadcastSettingsFragment;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    // Picks which setting a click updates: 0-4 are broadcast settings, anything else picks a category.
    public final int selector;
    /**
     * Its runtime type must match the selector: a broadcast settings fragment for 0 to 4, a
     * broadcast setup fragment otherwise, or the cast in onItemClick throws ClassCastException.
     */
    public final ConnectorBinder owner;

    public SettingsItemClickListener(ConnectorBinder connectorBinder, int i) {
        this.selector = i;
        this.owner = connectorBinder;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.selector) {
            case 0:
                BroadcastSettingsFragment bVar = (BroadcastSettingsFragment) this.owner;
                Fo.p(bVar, "this$0");
                Preferences preferences2 = bVar.getPreferences2();
                // The clicked position is used directly as the enum ordinal, so the list must show
                // the constants in declaration order; a position past the last constant throws
                // ArrayIndexOutOfBoundsException. The other cases below rely on the same rule.
                BroadcastBitrate broadcastBitrate = BroadcastBitrate.values()[i];
                SessionStore sessionStore = (SessionStore) preferences2;
                sessionStore.getClass();
                Fo.p(broadcastBitrate, "value");
                androidx.security.crypto.a editor = (androidx.security.crypto.a) sessionStore.securePrefs.edit();
                // The constant's name is stored, not its ordinal, so a stored value follows the
                // constant's name rather than its position.
                editor.putString("broadcast_bitrate", broadcastBitrate.name());
                editor.apply();
                // The hint only follows the save: a high bitrate is kept whether or not the dialog
                // is shown, and an ordinary bitrate returns with no dialog.
                if (BroadcastBitrate.values()[i].isHighBitrate()) {
                    vt dialogBuilder = new vt(bVar.getContext());
                    dialogBuilder.n(R.string.high_broadcast_hint);
                    // Makes the hint dialog non-cancelable.
                    ((l1) dialogBuilder.f).m = false;
                    dialogBuilder.p(R.string.ok, new DialogButtonListener(0));
                    ViewDragCallback.showDialog(dialogBuilder);
                    return;
                }
                return;
            case 1:
                BroadcastSettingsFragment bVar2 = (BroadcastSettingsFragment) this.owner;
                Fo.p(bVar2, "this$0");
                Preferences preferences22 = bVar2.getPreferences2();
                BroadcastResolution broadcastResolution = BroadcastResolution.values()[i];
                SessionStore sessionStore2 = (SessionStore) preferences22;
                sessionStore2.getClass();
                Fo.p(broadcastResolution, "value");
                androidx.security.crypto.a editor2 = (androidx.security.crypto.a) sessionStore2.securePrefs.edit();
                // Resolution is written under the broadcast_quality key, not a resolution-named
                // key, so readers must use that key.
                editor2.putString("broadcast_quality", broadcastResolution.name());
                editor2.apply();
                return;
            case 2:
                BroadcastSettingsFragment bVar3 = (BroadcastSettingsFragment) this.owner;
                Fo.p(bVar3, "this$0");
                Preferences preferences23 = bVar3.getPreferences2();
                VideoFps videoFps = VideoFps.values()[i];
                SessionStore sessionStore3 = (SessionStore) preferences23;
                sessionStore3.getClass();
                Fo.p(videoFps, "value");
                androidx.security.crypto.a editor3 = (androidx.security.crypto.a) sessionStore3.securePrefs.edit();
                editor3.putString("broadcast_fps", videoFps.name());
                editor3.apply();
                return;
            case 3:
                BroadcastSettingsFragment bVar4 = (BroadcastSettingsFragment) this.owner;
                Fo.p(bVar4, "this$0");
                AudioSource audioSource = AudioSource.values()[i];
                Preferences preferences25 = bVar4.getPreferences2();
                SessionStore sessionStore4 = (SessionStore) preferences25;
                sessionStore4.getClass();
                Fo.p(audioSource, "value");
                androidx.security.crypto.a editor4 = (androidx.security.crypto.a) sessionStore4.securePrefs.edit();
                editor4.putString("audio_source2", audioSource.name());
                editor4.apply();
                // Called only after the new source has been written, so the refresh comes after
                // the stored value changes.
                bVar4.updateAudioSourceState();
                return;
            case 4:
                BroadcastSettingsFragment bVar5 = (BroadcastSettingsFragment) this.owner;
                Fo.p(bVar5, "this$0");
                Preferences preferences24 = bVar5.getPreferences2();
                AudioBitrate audioBitrate = AudioBitrate.values()[i];
                SessionStore sessionStore5 = (SessionStore) preferences24;
                sessionStore5.getClass();
                Fo.p(audioBitrate, "value");
                androidx.security.crypto.a editor5 = (androidx.security.crypto.a) sessionStore5.securePrefs.edit();
                editor5.putString("audio_bitrate", audioBitrate.name());
                editor5.apply();
                return;
            default:
                BroadcastSetupFragment kVar = (BroadcastSetupFragment) this.owner;
                Fo.p(kVar, "this$0");
                // Nothing is written to preferences here; the choice lives only in the fragment's
                // field, and the position indexes categoryList, so it must match the list shown.
                kVar.selectedCategory = (VideoCategoryDto) kVar.categoryList.get(i);
                return;
        }
    }
}
