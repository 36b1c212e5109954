/*
 * Declares no members of its own and only extends Lifecycle.
 */
package com.quatenia.studio;

public interface Tracked extends Lifecycle {
}
