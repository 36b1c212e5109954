/*
 * Single-method contract: perform() runs an action taking no input and returning nothing.
 */
package com.quatenia.studio;

public interface Action {
    void perform();
}
