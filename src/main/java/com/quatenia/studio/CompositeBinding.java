/*
 * Combines DiContainer and DiComponent into one interface without adding members.
 */
package com.quatenia.studio;

public interface CompositeBinding extends DiContainer, DiComponent {}
