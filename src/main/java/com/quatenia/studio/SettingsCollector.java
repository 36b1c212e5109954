/*
 * Reacts to values emitted from flows for a broadcast overlay. The mode fixed at construction
 * picks how each value is read and which part of the overlay host it changes. Every branch returns
 * Unit.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.WindowManager;

import com.quatenia.studio.features.BroadcastOverlayHost;
import com.quatenia.studio.features.broadcast.BroadcastMode;
import com.quatenia.studio.features.editor.WidgetsLayout;

public final class SettingsCollector implements FlowCollector {
    public final BroadcastOverlayHost feature;
    public final int mode;

    public SettingsCollector(BroadcastOverlayHost feature, int mode) {
        this.mode = mode;
        this.feature = feature;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        BroadcastOverlayHost feature = this.feature;
        switch (mode) {
            case 0: {
                AbstractPlaceholder state = (AbstractPlaceholder) obj;
                if (state instanceof DisconnectedState) {
                    feature.isRenderPending = false;
                }
                break;
            }
            case 1: {
                int pendingSyncs = ((Number) obj).intValue();
                WindowManager.LayoutParams params = feature.layoutParams;
                KProperty[] properties = BroadcastOverlayHost.properties;
                // With pending syncs, the overlay is made fully transparent with the given window
                // flags, and the control button is hidden.
                if (pendingSyncs > 0) {
                    params.flags = 920;
                    params.alpha = 0.0f;
                    feature.windowManager.updateViewLayout(feature, params);
                    feature.overlayControlButton.setOnOverlayVisibility(false);
                } else {
                    // When no syncs are pending, restoring the overlay is posted 100 ms later
                    // instead of being done now.
                    feature.postDelayed(new RunnableAction(feature, 5), 100);
                }
                break;
            }
            case 2: {
                int pendingErrors = ((Number) obj).intValue();
                View layout = (View) feature.binding.badgeView;
                layout.setVisibility(pendingErrors > 0 ? View.VISIBLE : View.GONE);
                break;
            }
            // Handles any mode other than 0 to 3 even though it comes before case 3; because of
            // the breaks, mode 3 still reaches its own case.
            default: {
                String key = (String) obj;
                if (key.contentEquals("is_screencast_floating_button_enabled_2")) {
                    Preferences prefs = BroadcastOverlayHost.preferencesOf(feature);
                    SessionStore store = (SessionStore) prefs;
                    // The button stays visible when the preference has never been stored.
                    boolean enabled = store.securePrefs.getBoolean("is_screencast_floating_button_enabled_2", true);
                    feature.overlayControlButton.setPrefStateVisibility(enabled);
                }
                break;
            }
            case 3: {
                BroadcastMode mode = (BroadcastMode) obj;
                Preferences prefs = BroadcastOverlayHost.preferencesOf(feature);
                int value = mode == BroadcastMode.CAMERA ? 1 : 0;
                androidx.security.crypto.a editor = (androidx.security.crypto.a) ((SessionStore) prefs).securePrefs.edit();
                // Saves whether camera mode is active before the widgets and orientation are
                // updated.
                editor.putBoolean("is_cam_broadcast_mode", value != 0);
                editor.apply();
                WidgetsLayout widgetContainer = (WidgetsLayout) feature.binding.widgetsLayout;
                widgetContainer.setBroadcastMode(mode);
                feature.setScreenOrientation(true);
                break;
            }
        }
        return unit;
    }
}
