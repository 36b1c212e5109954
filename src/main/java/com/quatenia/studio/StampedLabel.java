/*
 * Plain mutable record pairing a label with a timestamp and an active flag.
 */
package com.quatenia.studio;

public final class StampedLabel {
    public long timestamp;
    public String label;
    public boolean active;
}
