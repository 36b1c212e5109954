/*
 * Maps a platform code string back to its VideoPlatform singleton through an exact, case-sensitive
 * string switch covering all ten codes. Any other string makes it throw.
 */
package com.da.core_data;
import com.quatenia.studio.Intrinsics;


public final class VideoPlatformLookup {
    public static VideoPlatform fromId(String str) {
        try {
            // Rejects a null id before the switch, which would otherwise fail on null.
            Intrinsics.checkNotNullParameter(str, "id");
            switch (str) {
                case "dailymotion":
                    return VideoPlatform.DailyMotion.INSTANCE;
                case "twitch":
                    return VideoPlatform.Twitch.INSTANCE;
                case "telegram":
                    return VideoPlatform.Telegram.INSTANCE;
                case "trovo":
                    return VideoPlatform.Trovo.INSTANCE;
                case "goodgame":
                    return VideoPlatform.GoodGame.INSTANCE;
                case "ok":
                    return VideoPlatform.Ok.INSTANCE;
                case "boosty":
                    return VideoPlatform.VkPlay.INSTANCE;
                case "youtube":
                    return VideoPlatform.YouTube.INSTANCE;
                case "discord":
                    return VideoPlatform.Discord.INSTANCE;
                case "tiktok":
                    return VideoPlatform.TikTok.INSTANCE;
                default:
                    break;
            }
            // Reached for any unmatched code, such as "YouTube" or an empty string; Exception is
            // checked, so rethrow lets it leave fromId without a throws clause.
            throw new Exception("Unknown platform");
        } catch (Throwable thrown) {
            // The null-check failure is caught here as well and passes through unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
