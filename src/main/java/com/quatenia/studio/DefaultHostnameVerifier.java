/*
 * Provides one shared Conscrypt hostname verifier, created when the class is loaded.
 */
package com.quatenia.studio;

import org.conscrypt.ConscryptHostnameVerifier;

public final class DefaultHostnameVerifier implements ConscryptHostnameVerifier
{
    public static final DefaultHostnameVerifier INSTANCE;
    
    static {
        INSTANCE = new DefaultHostnameVerifier();
    }
}
