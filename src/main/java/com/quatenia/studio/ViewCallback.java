/*
 * Marker interface that extends CallbackBase and adds no members.
 */
package com.quatenia.studio;

public interface ViewCallback extends CallbackBase {}
