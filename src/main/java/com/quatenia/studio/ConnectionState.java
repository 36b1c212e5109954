package com.quatenia.studio;

/**
 * A stream status about the connection itself (as opposed to the running stream's figures).
 */
public abstract class ConnectionState extends AbstractPlaceholder {
}
