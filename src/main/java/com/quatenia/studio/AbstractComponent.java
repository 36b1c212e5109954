/*
 * Abstract subclass of BaseComponent that declares no members of its own.
 */
package com.quatenia.studio;

public abstract class AbstractComponent extends BaseComponent {}
