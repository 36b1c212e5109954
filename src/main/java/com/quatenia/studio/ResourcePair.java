/*
 * Pairs a Tl with a UB, kept as first and second.
 */
package com.quatenia.studio;

public final class ResourcePair {
    public final Tl first;
    public final UB second;

    public ResourcePair(Tl headers, UB body) {
        this.first = headers;
        this.second = body;
    }
}
