/*
 * Abstract base that adds nothing of its own to BuiltinSerializers.
 */
package com.quatenia.studio;

public abstract class AbstractStateHolder extends BuiltinSerializers {
}
