/*
 * Empty abstract class with no members; being abstract, it cannot be instantiated directly.
 */
package com.quatenia.studio;

public abstract class AbstractPlaceholder2 {
}
