/*
 * Contract for objects that can be linked to another Linkable.
 */
package com.quatenia.studio;

public interface Linkable {
    void link(Linkable other);
}
