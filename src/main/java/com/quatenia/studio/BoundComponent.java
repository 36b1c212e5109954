/*
 * A final component that passes its host and source straight to ComponentBase.
 */
package com.quatenia.studio;

public final class BoundComponent extends ComponentBase {
    public BoundComponent(ComponentHost host, ComponentSource source) {
        super(host, source);
    }
}
