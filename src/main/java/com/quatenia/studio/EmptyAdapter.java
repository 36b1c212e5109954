/*
 * Subclass of ChainCleaner that adds nothing to it.
 */
package com.quatenia.studio;

public final class EmptyAdapter extends ChainCleaner {
}
