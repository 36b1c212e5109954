package com.quatenia.studio;

/**
 * A part the MRGS notifications module needs before it can start.
 */
public interface NotificationsDependency {
}
