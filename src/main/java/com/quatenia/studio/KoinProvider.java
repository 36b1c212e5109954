/*
 * Gives its implementer's Koin container to callers, through one method.
 */
package com.quatenia.studio;

public interface KoinProvider
{
    Koin getKoin();
}
