/*
 * Single-method callback that is handed a MenuBuilder.
 */
package com.quatenia.studio;

public interface EventListener {
    void onEvent(MenuBuilder menu);
}
