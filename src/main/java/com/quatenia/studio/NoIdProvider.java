package com.quatenia.studio;

import android.content.Context;

/**
 * The id source of a platform that has none (the kind 19 role of MultiRoleHandler): create gives
 * an empty answer, getId returns null and isEnabled false.
 */
public final class NoIdProvider implements IdProvider {
    private final NoOp empty = new NoOp();

    @Override
    public AdInfo create(Context context) {
        return this.empty;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
