/*
 * Interface that extends ContentBase and adds no members of its own.
 */
package com.quatenia.studio;

public interface ExtendedListener extends ContentBase {

}
