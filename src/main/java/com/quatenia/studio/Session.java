package com.quatenia.studio;

/**
 * Declares a contract that reports whether a session is active and returns its SessionInfo.
 */
public interface Session {
    boolean isActive();

    SessionInfo getSession();
}
