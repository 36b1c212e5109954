/*
 * Collects flow values for a broadcast UI container and acts on them according to the mode chosen
 * at construction. Mode 0 expects strings and refreshes the ad campaign web views when the promo
 * integration key arrives. Every other mode expects broadcast drafts and opens the start-broadcast
 * menu for the stored account. Both branches return Unit.
 */
package com.quatenia.studio;

import com.da.studio_core.BroadcastPlatform;
import com.da.studio_core.BroadcastPlatformResolver;
import com.quatenia.studio.features.broadcast.BroadcastCompanion;
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew;
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer2;

public final class BroadcastEventHandler implements FlowCollector {
    public final BroadcastUiContainer2 container;
    public final int mode;

    public BroadcastEventHandler(BroadcastUiContainer2 container, int i) {
        this.mode = i;
        this.container = container;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                Unit unit = Unit.INSTANCE;
                String str = (String) obj;
                BroadcastUiContainer2 uiContainer = this.container;
                // Any other string is ignored.
                if (Intrinsics.areEqual(str, "is_show_promo_integration")) {
                    BroadcastUiContainer2.refreshAdCampaignWebViews(uiContainer);
                }
                return unit;
            default:
                Unit unit2 = Unit.INSTANCE;
                BroadcastDraft broadcastDraft = (BroadcastDraft) obj;
                BroadcastUiContainer2 uiContainer2 = this.container;
                // A null draft is ignored, and nothing is launched.
                if (broadcastDraft != null) {
                    int stable = BroadcastPlatform.stable;
                    String accountName = ((SessionStore) BroadcastUiContainer2.preferencesOf(uiContainer2)).getAccountName();
                    // Throws if no account name is stored; the name is then the key used to look
                    // up the broadcast platform.
                    Intrinsics.checkNotNull(accountName);
                    BroadcastPlatform findByIdOrNull = BroadcastPlatformResolver.findByIdOrNull(accountName);
                    // When no platform matches that key, the menu is not launched.
                    if (findByIdOrNull != null) {
                        BroadcastCompanion launch = StartBroadcastMenuNew.Companion;
                        String accountId = ((SessionStore) BroadcastUiContainer2.preferencesOf(uiContainer2)).getAccountId();
                        Intrinsics.checkNotNull(accountId);
                        DasRepository dasRepository = BroadcastUiContainer2.dasRepositoryOf(uiContainer2);
                        launch.getClass();
                        BroadcastCompanion.launch(accountId, findByIdOrNull, dasRepository);
                    }
                }
                return unit2;
        }
    }
}
