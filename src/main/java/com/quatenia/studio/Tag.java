/*
 * An empty marker interface with no methods.
 */
package com.quatenia.studio;

public interface Tag {
}
