/*
 * Handles a dialog button click in one of two ways chosen by which. Branch 0 saves a broadcast
 * settings switch, dismisses the dialog, stops streaming video and hands the streaming service to
 * ProcessPhoenix; any other value cancels a broadcast menu's scope and reports a chosen value.
 * target and argument are cast per branch, so whoever builds the listener must pair them with the
 * matching which.
 */
package com.quatenia.studio;

import android.content.DialogInterface;
import android.os.Build;

import com.quatenia.studio.core.component.service.StreamingService;
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew;
import com.quatenia.studio.features.settings.broadcast.BroadcastSettingsDialog;
import com.jakewharton.processphoenix.ProcessPhoenix;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    /**
     * 0 selects the settings-dialog branch; every other value selects the broadcast-menu branch.
     */
    public final int which;

    public final BaseScreen target;

    public final Object argument;

    public DialogClickListener2(BaseScreen target, Object argument, int which) {
        this.which = which;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                BroadcastSettingsDialog broadcastSettingsDialog = (BroadcastSettingsDialog) this.target;
                RuntimeChecks.checkParameterNotNull(broadcastSettingsDialog, "this$0");
                BroadcastSettingsBinding2 broadcastSettingsBinding2 = (BroadcastSettingsBinding2) this.argument;
                RuntimeChecks.checkParameterNotNull(broadcastSettingsBinding2, "$this_apply");
                Preferences preferences = broadcastSettingsDialog.getPreferences2();
                SessionStore sessionStore = (SessionStore) preferences;
                // Reads the switch state at click time and stores it under "is_cams_stab_enabled"
                // through the securePrefs editor.
                boolean checked = broadcastSettingsBinding2.camsStabSwitch.isChecked();
                androidx.security.crypto.a editor = (androidx.security.crypto.a) sessionStore.securePrefs.edit();
                editor.putBoolean("is_cams_stab_enabled", checked);
                editor.apply();
                // The dialog is closed before video shutdown starts.
                broadcastSettingsDialog.dismiss();
                StreamingCoordinator streamingCoordinator = (StreamingCoordinator) broadcastSettingsDialog.appContext.getValue();
                streamingCoordinator.getClass();
                DeviceCapabilities.Companion.getClass();
                // Supported devices on API 30 or later use tearDownVideo(true) while others use
                // stopVideo(false); both paths need streamingService to be set, since a null one
                // goes to throwUninitialized.
                if (DeviceCapabilitiesCompanion.isSupported() && Build.VERSION.SDK_INT >= 30) {
                    streamingCoordinator.tearDownVideo(true);
                    StreamingService streamingService = streamingCoordinator.streamingService;
                    if (streamingService == null) {
                        RuntimeChecks.throwUninitialized("streamingService");
                        throw null;
                    }
                    ProcessPhoenix.a(streamingService);
                } else {
                    streamingCoordinator.stopVideo(false);
                    StreamingService streamingService2 = streamingCoordinator.streamingService;
                    if (streamingService2 == null) {
                        RuntimeChecks.throwUninitialized("streamingService");
                        throw null;
                    }
                    ProcessPhoenix.a(streamingService2);
                }
                break;
            default:
                StateBroadcastMenuNew stateBroadcastMenuNew = (StateBroadcastMenuNew) this.target;
                RuntimeChecks.checkParameterNotNull(stateBroadcastMenuNew, "this$0");
                CancellableState cancellableState = (CancellableState) this.argument;
                RuntimeChecks.checkParameterNotNull(cancellableState, "$s");
                // Cancels the menu's scope first so earlier work stops before handleCreated runs
                // with the stored value; the dialog is dismissed last.
                ChainCleaner.cancel(stateBroadcastMenuNew.scope, null);
                stateBroadcastMenuNew.handleCreated(cancellableState.value);
                dialogInterface.dismiss();
                break;
        }
    }
}
