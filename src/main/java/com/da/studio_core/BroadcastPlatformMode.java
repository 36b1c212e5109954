/*
 * Lists the privacy modes a broadcast can take on each platform, pairing each mode with a string
 * resource for its label and an argument string returned by getArg.
 */
package com.da.studio_core;

import com.quatenia.studio.R;

public enum BroadcastPlatformMode {
    YOUTUBE_PUBLIC(R.string.public_broadcast_mode, "public"),
    YOUTUBE_PRIVATE(R.string.private_broadcast_mode, "private"),
    YOUTUBE_UNLISTED(R.string.direct_link_broadcast_mode, "unlisted"),
    /**
     * The VK and OK constants reuse the same arguments and label resources, such as "all" and
     * "friends", so an argument string alone cannot tell the platforms apart.
     */
    VK_ALL(R.string.all_broadcast_mode, "all"),
    VK_FRIENDS(R.string.friends_broadcast_mode, "friends"),
    VK_FRIENDS_OF_FRIENDS(R.string.friends_of_friends_broadcast_mode, "friends_of_friends"),
    VK_ONLY_ME(R.string.only_me_broadcast_mode, "only_me"),
    OK_ALL(R.string.all_broadcast_mode, "all"),
    OK_FRIENDS(R.string.friends_broadcast_mode, "friends"),
    OK_DIRECT_LINK(R.string.direct_link_broadcast_mode, "direct_link"),
    /**
     * NONE holds -1 instead of a real resource id, so check getNameResId before looking up a
     * label.
     */
    NONE(-1, "");

    private final String arg;

    private final int nameResId;

    BroadcastPlatformMode(int nameResId, String arg) {
        this.arg = arg;
        this.nameResId = nameResId;
    }

    public final String getArg() {
        return this.arg;
    }

    public final int getNameResId() {
        return this.nameResId;
    }
}
