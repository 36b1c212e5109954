/*
 * Abstract type that adds no members of its own to BuiltinSerializers.
 */
package com.quatenia.studio;

public abstract class ViewDataBase extends BuiltinSerializers {
}
