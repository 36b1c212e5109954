package com.quatenia.studio

/**
 * Event: the stored chat token was replaced by a refreshed one.
 */
object ChatTokenRefreshed
