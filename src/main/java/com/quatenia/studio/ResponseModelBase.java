/*
 * Abstract type that adds no members of its own to ModelBase.
 */
package com.quatenia.studio;

public abstract class ResponseModelBase extends ModelBase {
}
