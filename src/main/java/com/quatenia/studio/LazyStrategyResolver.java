/*
 * Resolves a PendingCall by handing the request to the l7 held in a lazy value.
 */
package com.quatenia.studio;

public final class LazyStrategyResolver implements l7 {
    public final Eq lazyFactory;

    public LazyStrategyResolver(Eq lazy) {
        this.lazyFactory = lazy;
    }

    @Override
    public final PendingCall a(ComponentBinding properties) {
        // Calls getValue on each request and casts it to l7, so a value of another type throws
        // ClassCastException here.
        return ((l7) this.lazyFactory.getValue()).a(properties);
    }
}
