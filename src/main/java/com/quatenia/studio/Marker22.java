package com.quatenia.studio;

/**
 * An empty marker interface with no methods; implementing it adds no behaviour.
 */
public interface Marker22 {
}
