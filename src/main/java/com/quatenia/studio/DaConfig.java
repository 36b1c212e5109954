package com.quatenia.studio;

/**
 * A helper object the MRGS service creates with itself; nothing reads it yet.
 */
public final class DaConfig {
}
