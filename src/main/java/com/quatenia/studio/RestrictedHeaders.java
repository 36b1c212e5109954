package com.quatenia.studio;

import java.util.List;

/**
 * Fixed list of four HTTP header names, built once in a static field.
 */
public abstract class RestrictedHeaders {
    public static final List HEADERS = kotlin.collections.b.a0(new String[]{"Content-Length", "Content-Type", "Transfer-Encoding", "Upgrade"});
}
