/*
 * Defines a closed set of ten platform values, each a nested subclass with a shared INSTANCE
 * carrying a platformCode string. Each subclass writes only a marker int 1 to a parcel. Its
 * matching Creator reads that int back and returns the same INSTANCE, so unparceling creates no
 * new objects and reference comparison keeps working. Companion points to VideoPlatformLookup,
 * which maps codes back to these instances.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public abstract class VideoPlatform implements Parcelable {
    /**
     * Holds a VideoPlatformLookup object; its fromId is static, so it can be called through this
     * field or through the class.
     */
    public static final VideoPlatformLookup Companion = new VideoPlatformLookup();
    /**
     * The key fromId matches on; each INSTANCE's code equals one case label there, so
     * fromId(p.platformCode) returns p for all ten.
     */
    public final String platformCode;

    public static final class Discord extends VideoPlatform {
        /**
         * Android finds this static field by name when unparceling; it returns INSTANCE rather
         * than reading platformCode from the parcel.
         */
        public static final Creator<Discord> CREATOR = new DiscordCreator();
        /**
         * Only this object is returned by fromId and by CREATOR; a Discord made through the public
         * constructor is a separate object that compares unequal by reference.
         */
        public static final Discord INSTANCE = new Discord("discord");

        @Override
        public final int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            // The int is only a marker; platformCode is not written, and the Creator reads this
            // int and discards it, so write and read must stay paired to keep the parcel position
            // aligned.
            parcel.writeInt(1);
        }

        public Discord(String s) {
            super(s);
        }
    }

    public static final class DailyMotion extends VideoPlatform {
        public static final Creator<DailyMotion> CREATOR = new DailyMotionCreator();
        /**
         * The code is lowercase with no separator; fromId matches it exactly and is
         * case-sensitive.
         */
        public static final DailyMotion INSTANCE = new DailyMotion("dailymotion");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            // Same marker-only scheme as Discord: one int written, and DailyMotionCreator skips
            // it.
            parcel.writeInt(1);
        }

        public DailyMotion(String s) {
            super(s);
        }
    }

    public static final class GoodGame extends VideoPlatform {
        public static final Creator<GoodGame> CREATOR = new GoodGameCreator();
        public static final GoodGame INSTANCE = new GoodGame("goodgame");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public GoodGame(String s) {
            super(s);
        }
    }

    public static final class Ok extends VideoPlatform {
        public static final Creator<Ok> CREATOR = new OkCreator();
        /**
         * The code is "ok"; fromId("ok") yields this instance.
         */
        public static final Ok INSTANCE = new Ok("ok");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public Ok(String s) {
            super(s);
        }
    }

    public static final class Telegram extends VideoPlatform {
        public static final Creator<Telegram> CREATOR = new TelegramCreator();
        public static final Telegram INSTANCE = new Telegram("telegram");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public Telegram(String s) {
            super(s);
        }
    }

    public static final class TikTok extends VideoPlatform {
        public static final Creator<TikTok> CREATOR = new TikTokCreator();
        public static final TikTok INSTANCE = new TikTok("tiktok");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public TikTok(String s) {
            super(s);
        }
    }

    public static final class Trovo extends VideoPlatform {
        public static final Creator<Trovo> CREATOR = new TrovoCreator();
        public static final Trovo INSTANCE = new Trovo("trovo");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public Trovo(String s) {
            super(s);
        }
    }

    public static final class Twitch extends VideoPlatform {
        public static final Creator<Twitch> CREATOR = new TwitchCreator();
        public static final Twitch INSTANCE = new Twitch("twitch");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public Twitch(String s) {
            super(s);
        }
    }

    public static final class VkPlay extends VideoPlatform {
        public static final Creator<VkPlay> CREATOR = new VkPlayCreator();
        /**
         * The code string differs from the class name; fromId("boosty") maps back to this
         * instance.
         */
        public static final VkPlay INSTANCE = new VkPlay("boosty");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public VkPlay(String s) {
            super(s);
        }
    }

    public static final class YouTube extends VideoPlatform {
        public static final Creator<YouTube> CREATOR = new YouTubeCreator();
        /**
         * fromId("youtube") returns this; "YouTube" with capitals does not match.
         */
        public static final YouTube INSTANCE = new YouTube("youtube");

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }

        public YouTube(String s) {
            super(s);
        }
    }

    /**
     * Stores the code exactly as given, with no null or format check.
     */
    public VideoPlatform(String str) {
        this.platformCode = str;
    }
}
