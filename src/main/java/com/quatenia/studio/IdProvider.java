package com.quatenia.studio;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A source of one device id (the store's advertising id or a vendor id). create looks the id up
 * and may block; getId and isEnabled answer from what the last lookup cached.
 */
public interface IdProvider {
    /**
     * Ids that stand for "no id": the all-zero id a store hands out when ad tracking is limited,
     * and the empty string.
     */
    Set<String> invalidIds = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "00000000-0000-0000-0000-000000000000", "")));

    AdInfo create(Context context);

    String getId();

    boolean isEnabled();
}
