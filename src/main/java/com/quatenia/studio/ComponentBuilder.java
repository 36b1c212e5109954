package com.quatenia.studio;

import android.content.Intent;

/**
 * Handles the intents that DispatchingReceiver passes on by default.
 */
public interface ComponentBuilder {
    void handleIntent(Intent intent);
}
