/*
 * Context element created with a key, holding an enabled flag, with one StreamerInfoUseCase shared
 * as a default.
 */
package com.quatenia.studio;

public final class SubscriptionBase extends AbstractContextElement {
    public static final StreamerInfoUseCase DEFAULT_HELPER = new StreamerInfoUseCase();
    public boolean enabled;

    public SubscriptionBase(ContextKey key) {
        super(key);
    }
}
