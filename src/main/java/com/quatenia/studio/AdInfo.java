package com.quatenia.studio;

/**
 * An id that an IdProvider has looked up (advertising or vendor id); null when none was given.
 */
public interface AdInfo {
    String getId();
}
