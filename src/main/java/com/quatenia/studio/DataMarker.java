/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.quatenia.studio;

public interface DataMarker {}
