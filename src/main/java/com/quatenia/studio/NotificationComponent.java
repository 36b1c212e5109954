package com.quatenia.studio;

/**
 * A part of the MRGS service that the notification center looks up once it is set up.
 */
public interface NotificationComponent {
}
