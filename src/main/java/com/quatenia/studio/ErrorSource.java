/*
 * Declares one accessor through which an implementer hands back a Throwable.
 */
package com.quatenia.studio;

public interface ErrorSource {
    Throwable getError();
}
