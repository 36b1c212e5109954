/*
 * Creates an extras holder that starts with every entry of initialExtras' items.
 */
package com.quatenia.studio;

public final class ExtrasCopy extends MapHolder {
    public ExtrasCopy(MapHolder initialExtras) {
        NullChecks.checkParameter(initialExtras, "initialExtras");
        this.items.putAll(initialExtras.items);
    }
}
