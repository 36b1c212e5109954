/*
 * A marker interface that adds no members to BaseInterface.
 */
package com.quatenia.studio;

public interface ExtendedInterface extends BaseInterface {
}
