package com.quatenia.studio;

/**
 * Combines ValueReader and Invokable and redeclares a keyed get and a no-argument invoke.
 */
public interface ResettableStore extends ValueReader, Invokable {
    Object get(Object key);

    void invoke();
}
