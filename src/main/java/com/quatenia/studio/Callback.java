/*
 * Single-method interface that hands one untyped object to a consumer.
 */
package com.quatenia.studio;

public interface Callback { void accept(Object o);}
