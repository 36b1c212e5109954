package com.quatenia.studio;

/**
 * Root of the reasons a stream can fail (see AbstractComponent and the encoder errors); it holds
 * nothing itself.
 */
public abstract class BaseComponent {
}
