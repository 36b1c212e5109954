/*
 * Declares a final subclass of BaseView that adds no members beyond a no-argument constructor.
 */
package com.quatenia.studio;

public final class ContentView extends BaseView {
    public ContentView() {
    }
}
