package com.quatenia.studio;

/**
 * Something the MRGS service keeps in its list of activity listeners.
 */
public interface ActivityListener {
}
