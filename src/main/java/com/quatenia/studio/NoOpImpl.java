/*
 * An Operation implementation that adds no members of its own.
 */
package com.quatenia.studio;

public final class NoOpImpl implements Operation {
}
