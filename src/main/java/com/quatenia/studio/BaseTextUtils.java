/*
 * Empty abstract subclass of kotlin.text.a that adds no members.
 */
package com.quatenia.studio;

public abstract class BaseTextUtils extends kotlin.text.a {
}
