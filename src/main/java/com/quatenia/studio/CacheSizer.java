package com.quatenia.studio;

/**
 * Decides how large an image cache may be, given the size it asks for.
 */
public interface CacheSizer {
    int clampSize(int size);
}
