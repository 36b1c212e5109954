/*
 * Holds a fixed config plus two volatile cache slots, so a cache written on one thread is seen by
 * the others.
 */
package com.quatenia.studio;

public final class ServiceHolder {
    public volatile ActivityBinding secondaryCache;
    public final EmojiCompatHolder config;
    public volatile CompatHelper primaryCache;
    
    public ServiceHolder(EmojiCompatHolder config) {
        this.config = config;
    }
}
