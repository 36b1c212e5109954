/*
 * An empty abstract base type with no state or behaviour of its own.
 */
package com.quatenia.studio;

public abstract class BaseHolder {
}
