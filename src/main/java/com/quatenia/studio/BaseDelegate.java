/*
 * Abstract class with no members, used only as a common supertype.
 */
package com.quatenia.studio;

public abstract class BaseDelegate {
}
