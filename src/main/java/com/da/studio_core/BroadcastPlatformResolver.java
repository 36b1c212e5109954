/*
 * Turns a platform key string into one of six singleton BroadcastPlatform instances: Twitch,
 * Youtube, Trovo, VkPlay, Ok or Rtmp. There are two lookups: findById throws on an unknown key,
 * and findByIdOrNull returns null. Both test the keys in the same order, so a new platform must be
 * added to both chains.
 */
package com.da.studio_core;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;

public abstract class BroadcastPlatformResolver {
    /**
     * Rejects a null id at the start. Before each comparison the variable is set to that
     * candidate, so a match skips the rest of the chain and the nested block returns that
     * candidate.
     */
    public static BroadcastPlatform findById(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        BroadcastPlatform broadcastPlatform = BroadcastPlatform.Twitch.INSTANCE;
        if (!id.equals(BroadcastPlatform.Twitch.KEY)) {
            broadcastPlatform = BroadcastPlatform.Youtube.INSTANCE;
            if (!id.equals(BroadcastPlatform.Youtube.KEY)) {
                broadcastPlatform = BroadcastPlatform.Trovo.INSTANCE;
                if (!id.equals(BroadcastPlatform.Trovo.KEY)) {
                    broadcastPlatform = BroadcastPlatform.VkPlay.INSTANCE;
                    if (!id.equals(BroadcastPlatform.VkPlay.KEY)) {
                        broadcastPlatform = BroadcastPlatform.Ok.INSTANCE;
                        if (!id.equals(BroadcastPlatform.Ok.KEY)) {
                            broadcastPlatform = BroadcastPlatform.Rtmp.INSTANCE;
                            if (!id.equals(BroadcastPlatform.Rtmp.KEY)) {
                                // Matching uses exact, case-sensitive equals, so an id with
                                // different case or extra spaces also ends up here. The exception
                                // message quotes the id.
                                throw new IllegalArgumentException(MiscUtils.concat("Unknown id '", id, "'"));
                            }
                        }
                    }
                }
            }
        }
        return broadcastPlatform;
    }

    /**
     * Uses the same chain as findById, but with no not-null check on id and no exception. An id
     * that matches none of the six keys makes the method return null.
     */
    public static BroadcastPlatform findByIdOrNull(String id) {
        BroadcastPlatform broadcastPlatform = BroadcastPlatform.Twitch.INSTANCE;
        if (!Intrinsics.areEqual(id, BroadcastPlatform.Twitch.KEY)) {
            broadcastPlatform = BroadcastPlatform.Youtube.INSTANCE;
            if (!Intrinsics.areEqual(id, BroadcastPlatform.Youtube.KEY)) {
                broadcastPlatform = BroadcastPlatform.Trovo.INSTANCE;
                if (!Intrinsics.areEqual(id, BroadcastPlatform.Trovo.KEY)) {
                    broadcastPlatform = BroadcastPlatform.VkPlay.INSTANCE;
                    if (!Intrinsics.areEqual(id, BroadcastPlatform.VkPlay.KEY)) {
                        broadcastPlatform = BroadcastPlatform.Ok.INSTANCE;
                        if (!Intrinsics.areEqual(id, BroadcastPlatform.Ok.KEY)) {
                            broadcastPlatform = BroadcastPlatform.Rtmp.INSTANCE;
                            if (!Intrinsics.areEqual(id, BroadcastPlatform.Rtmp.KEY)) {
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return broadcastPlatform;
    }
}
