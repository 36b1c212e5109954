/*
 * Two-state flag telling whether something is live or not live.
 */
package com.gitlab.aldato.libgstreaming;

public enum ExternalStatusType {
    Live,
    NotLive;

    private ExternalStatusType() {
    }
}
