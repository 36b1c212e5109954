/*
 * An abstract class that declares no members, so subclasses inherit nothing from it.
 */
package com.quatenia.studio;

public abstract class EmptyBase2 {
}
