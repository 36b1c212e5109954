/*
 * Provider2 implementation holding one ConnectorBinder, fixed at construction.
 */
package com.quatenia.studio;

public final class DependencyHolder implements Provider2 {

    public final ConnectorBinder target;

    public DependencyHolder(ConnectorBinder target) {
        super();
        this.target = target;
    }
}
