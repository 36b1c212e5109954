/*
 * Base type for activity list entries, each with an id and a timestamp; timestampText is computed
 * on first use by TimestampTextInitializer and then cached per instance.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import com.quatenia.studio.Lazy;
import com.quatenia.studio.MessageCompanion;

import java.text.SimpleDateFormat;

public abstract class UserActivityMessage {
    public static final MessageCompanion Companion = new MessageCompanion();

    /**
     * Shared by every entry; the pattern gives 24-hour time with seconds, for example 14:05:09.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public final Lazy timestampText = kotlin.a.a(new TimestampTextInitializer(this));

    public abstract String getId();

    public abstract long getTimestamp();
}
