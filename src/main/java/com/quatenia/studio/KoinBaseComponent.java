/*
 * Abstract subtype of BuiltinSerializers that adds no members of its own.
 */
package com.quatenia.studio;

public abstract class KoinBaseComponent extends BuiltinSerializers {
}
