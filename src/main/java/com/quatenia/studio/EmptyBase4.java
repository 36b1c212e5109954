/*
 * Empty abstract class with no members; it can be used only as a supertype.
 */
package com.quatenia.studio;

public abstract class EmptyBase4 {
}
