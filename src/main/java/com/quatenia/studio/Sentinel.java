/*
 * Member-less interface; it carries only a type for its implementers.
 */
package com.quatenia.studio;

public interface Sentinel {}
