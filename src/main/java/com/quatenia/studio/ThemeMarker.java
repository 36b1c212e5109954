/*
 * A marker interface that extends ContentBase and adds no members.
 */
package com.quatenia.studio;

public interface ThemeMarker extends ContentBase {}
