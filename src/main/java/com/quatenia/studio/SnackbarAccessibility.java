package com.quatenia.studio;

/**
 * The listener that App gives the MRGS notification center for deciding whether a notification is
 * shown while the app is open. It adds no rule of its own, so the center's default applies.
 */
public final class SnackbarAccessibility implements TaggedMarker {
}
