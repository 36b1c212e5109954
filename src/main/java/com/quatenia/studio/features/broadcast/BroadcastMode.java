/*
 * Two broadcast modes, CAMERA and SCREEN, with no data or behaviour of their own.
 */
package com.quatenia.studio.features.broadcast;

public enum BroadcastMode {
    CAMERA,
    SCREEN
}
