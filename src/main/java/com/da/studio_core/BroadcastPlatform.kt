/*
 * Defines the fixed set of streaming destinations as a sealed hierarchy of singleton objects, each
 * giving a key, label, feature flags, selectable modes, two input limits and drawable and color
 * resources. Callers list the real platforms through `all`, while None stands for no choice and is
 * left out of that list. The derived members at the bottom decide by object identity or by
 * comparing the modes set, so they hold only while each object stays a single instance, which
 * readResolve keeps after Java deserialization. A new platform needs every abstract member and an
 * entry in `all`, or readResolve cannot find it.
 */
package com.da.studio_core

import com.quatenia.studio.BroadcastPlatformFieldLimitations
import com.quatenia.studio.InputLimitation
import com.quatenia.studio.R
import java.io.Serializable

/**
 * Serializable so a platform can be stored or passed in serialized form; every subclass is an
 * object, so the set of values is closed and `when` over it can be exhaustive.
 */
sealed class BroadcastPlatform : Serializable {

    companion object {

        const val DEFAULT_ID = 0

        /**
         * Built on first read and cached; Kotlin's default lazy is synchronized, so concurrent
         * first reads get the same list, in the order Twitch, Youtube, Ok, Trovo, VkPlay, Rtmp,
         * without None.
         */
        val all by lazy { listOf(Twitch, Youtube, Ok, Trovo, VkPlay, Rtmp) }

    }

    /**
     * The no-selection value: no chat, categories or tags, only the NONE mode, default limits and
     * zero resource ids, so callers must not pass its ids to a resource lookup.
     */
    object None : BroadcastPlatform() {
        override val key: String
            get() = ""
        override val label: String
            get() = ""
        /**
         * Holding exactly {NONE} makes supportsModes false, the same as for platforms with no mode
         * choice.
         */
        override val modes: Set<BroadcastPlatformMode> = setOf(BroadcastPlatformMode.NONE)
        override val limits: BroadcastPlatformFieldLimitations = BroadcastPlatformFieldLimitations()
        override val colorRes: Int
            get() = 0
        override val iconRes: Int
            get() = 0
        override val logoRes: Int
            get() = 0
        override val supportsChat: Boolean
            get() = false
        override val supportsCategories: Boolean
            get() = false
        override val supportsTags: Boolean
            get() = false
    }

    /**
     * Twitch, together with Trovo, is the pair isTwitchOrTrovo tests for.
     */
    object Twitch : BroadcastPlatform() {
        /** The key as a constant, for Java callers (BroadcastPlatformResolver). */
        const val KEY = "twitch"

        override val key: String
            get() = "twitch"
        override val label: String
            get() = "Twitch"
        override val supportsChat: Boolean
            get() = true
        override val supportsCategories: Boolean
            get() = false
        override val supportsTags: Boolean
            get() = false
        /**
         * Only NONE, so supportsModes is false for Twitch.
         */
        override val modes: Set<BroadcastPlatformMode> = setOf(BroadcastPlatformMode.NONE)
        override val logoRes: Int
            get() = R.drawable.ic_logo_twitch
        override val iconRes: Int
            get() = R.drawable.ic_twitch
        override val colorRes: Int
            get() = R.color.colorTwitch
        /**
         * The two InputLimitations are positional; Twitch caps the first at 140 characters and
         * passes -1 for the second.
         */
        override val limits: BroadcastPlatformFieldLimitations =
            BroadcastPlatformFieldLimitations(
                InputLimitation(maxLength = 140),
                InputLimitation(maxLength = -1)
            )
    }

    /**
     * Its key and label are "boosty" while its resources use the VkPlay names; KEY must stay equal
     * to the key getter, since both exist side by side.
     */
    object VkPlay : BroadcastPlatform() {
        /** The key as a constant, for Java callers (BroadcastPlatformResolver). */
        const val KEY = "boosty"

        override val key: String
            get() = "boosty"
        override val label: String
            get() = "Boosty"
        override val supportsChat: Boolean
            get() = true
        override val supportsCategories: Boolean
            get() = false
        override val supportsTags: Boolean
            get() = false
        override val modes: Set<BroadcastPlatformMode> = setOf(BroadcastPlatformMode.NONE)
        override val logoRes: Int
            get() = R.drawable.ic_logo_vkplay
        override val iconRes: Int
            get() = R.drawable.ic_logo_vkplay
        override val colorRes: Int
            get() = R.color.colorVkPlay
        override val limits: BroadcastPlatformFieldLimitations =
            BroadcastPlatformFieldLimitations(
                InputLimitation(maxLength = 280),
                InputLimitation(maxLength = -1)
            )
    }

    object Youtube : BroadcastPlatform() {
        /** The key as a constant, for Java callers (BroadcastPlatformResolver). */
        const val KEY = "youtube"

        override val key: String
            get() = "youtube"
        override val label: String
            get() = "Youtube"
        override val supportsChat: Boolean
            get() = true
        override val supportsCategories: Boolean
            get() = true
        override val supportsTags: Boolean
            get() = true
        /**
         * Three privacy choices, so supportsModes is true: the set differs from {NONE}, and set
         * equality ignores order.
         */
        override val modes: Set<BroadcastPlatformMode> = setOf(
            BroadcastPlatformMode.YOUTUBE_PUBLIC,
            BroadcastPlatformMode.YOUTUBE_PRIVATE,
            BroadcastPlatformMode.YOUTUBE_UNLISTED
        )
        override val logoRes: Int
            get() = R.drawable.ic_logo_youtube
        override val iconRes: Int
            get() = R.drawable.ic_youtube
        override val colorRes: Int
            get() = R.color.colorYoutube
        /**
         * The only platform that forbids symbols; both fields reject "<" and ">", with caps of 128
         * and 5000 characters.
         */
        override val limits: BroadcastPlatformFieldLimitations =
            BroadcastPlatformFieldLimitations(
                InputLimitation(maxLength = 128, forbiddenSymbols = listOf("<", ">")),
                InputLimitation(maxLength = 5000, forbiddenSymbols = listOf("<", ">"))
            )
    }

    object Ok : BroadcastPlatform() {
        /** The key as a constant, for Java callers (BroadcastPlatformResolver). */
        const val KEY = "ok"

        override val key: String
            get() = "ok"
        override val label: String
            get() = "OK"
        override val supportsChat: Boolean
            get() = true
        override val supportsCategories: Boolean
            get() = true
        override val supportsTags: Boolean
            get() = true
        /**
         * Ok's own three modes, so supportsModes is true for it as well.
         */
        override val modes: Set<BroadcastPlatformMode> = setOf(
            BroadcastPlatformMode.OK_ALL,
            BroadcastPlatformMode.OK_FRIENDS,
            BroadcastPlatformMode.OK_DIRECT_LINK
        )
        override val logoRes: Int
            get() = R.drawable.ic_logo_ok
        override val iconRes: Int
            get() = R.drawable.ic_ok
        override val colorRes: Int
            get() = R.color.colorOk
        /**
         * Both limits are positive here, 75 and 5000, since Ok is one of the two platforms whose
         * description is used.
         */
        override val limits: BroadcastPlatformFieldLimitations =
            BroadcastPlatformFieldLimitations(
                InputLimitation(maxLength = 75),
                InputLimitation(maxLength = 5000)
            )
    }

    object Trovo : BroadcastPlatform() {
        /** The key as a constant, for Java callers (BroadcastPlatformResolver). */
        const val KEY = "trovo"

        override val key: String
            get() = "trovo"
        override val label: String
            get() = "Trovo"
        override val supportsChat: Boolean
            get() = true
        override val supportsCategories: Boolean
            get() = false
        override val supportsTags: Boolean
            get() = false
        override val modes: Set<BroadcastPlatformMode> = setOf(BroadcastPlatformMode.NONE)
        override val logoRes: Int
            get() = R.drawable.ic_trovo
        override val iconRes: Int
            get() = R.drawable.ic_trovo_rect
        override val colorRes: Int
            get() = R.color.colorTrovo
        override val limits: BroadcastPlatformFieldLimitations =
            BroadcastPlatformFieldLimitations(
                InputLimitation(maxLength = 300),
                InputLimitation(maxLength = -1)
            )
    }

    /**
     * A custom RTMP target: no chat, categories, tags or modes, and isAlwaysLive is true only for
     * it.
     */
    object Rtmp : BroadcastPlatform() {
        /** The key as a constant, for Java callers (BroadcastPlatformResolver). */
        const val KEY = "rtmp"

        override val key: String
            get() = "rtmp"
        override val label: String
            get() = "RTMP"
        override val supportsChat: Boolean
            get() = false
        override val supportsCategories: Boolean
            get() = false
        override val supportsTags: Boolean
            get() = false
        override val modes: Set<BroadcastPlatformMode> = setOf(BroadcastPlatformMode.NONE)
        override val logoRes: Int
            get() = R.drawable.ic_logo_rtmp
        override val iconRes: Int
            get() = R.drawable.ic_rtmp
        /**
         * Uses the framework's transparent color rather than an app color, so anything tinted with
         * it shows no platform color.
         */
        override val colorRes: Int
            get() = android.R.color.transparent
        /**
         * Default limitations, as for None, instead of explicit positional limits.
         */
        override val limits: BroadcastPlatformFieldLimitations = BroadcastPlatformFieldLimitations()
    }

    /**
     * Each object returns a constant string here, and the objects with a KEY constant return the
     * same text as that constant.
     */
    abstract val key: String
    abstract val label: String
    abstract val supportsChat: Boolean
    abstract val supportsCategories: Boolean
    abstract val supportsTags: Boolean
    /**
     * Never empty for the objects shown; a platform without choices holds exactly {NONE}, which
     * supportsModes relies on.
     */
    abstract val modes: Set<BroadcastPlatformMode>
    /**
     * Two positional InputLimitations per platform; supportsDescription decides whether the second
     * one is used.
     */
    abstract val limits: BroadcastPlatformFieldLimitations
    abstract val iconRes: Int
    abstract val logoRes: Int
    abstract val colorRes: Int

    /**
     * Compares by identity; after deserialization this holds only because readResolve returns the
     * existing Twitch or Trovo object instead of a copy.
     */
    fun isTwitchOrTrovo(): Boolean = this == Twitch || this == Trovo

    /**
     * A custom RTMP server has no platform broadcast that could go offline, so its stream counts
     * as live whenever it runs.
     */
    val isAlwaysLive: Boolean
        get() = this == Rtmp

    /** Whether the platform offers a choice of modes; platforms without choices hold only NONE. */
    val supportsModes: Boolean
        get() = modes != setOf(BroadcastPlatformMode.NONE)

    /**
     * Whether the broadcast's description is edited and sent: only Youtube and Ok take one (the
     * others' description limit is -1).
     */
    val supportsDescription: Boolean
        get() = this == Youtube || this == Ok

    /** Keeps a single instance of each object when it is read back from serialized form. */
    protected fun readResolve(): Any = (all + None).first { it.javaClass == javaClass }

}
