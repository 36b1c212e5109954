/*
 * Abstract type that adds no members to BuiltinSerializers, so subclasses inherit its behavior
 * unchanged.
 */
package com.quatenia.studio;

public abstract class AbstractBaseState extends BuiltinSerializers {
}
