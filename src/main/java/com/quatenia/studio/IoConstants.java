/*
 * Exposes one fixed ktor channel-state value as a shared default.
 */
package com.quatenia.studio;

public interface IoConstants
{
    public static final io.ktor.utils.io.b DEFAULT_CHANNEL_STATE = io.ktor.utils.io.b.a_2;
}
