package com.quatenia.studio;

/**
 * Declares no members; it only gives implementing types a shared type.
 */
public interface MarkerInterface2 {
}
