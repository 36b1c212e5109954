/*
 * Exposes one shared Defaults instance to anything that implements or references this interface.
 */
package com.quatenia.studio;

public interface Constants {
   Defaults defaultInstance = new Defaults();
}
