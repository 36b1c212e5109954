package com.quatenia.studio;

/**
 * The companion of BroadcastStateButton (the companion object of its Kotlin form), which holds
 * no members.
 */
public final class ButtonCompanion {
}
