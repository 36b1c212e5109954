package com.quatenia.studio;

/**
 * The MRGS module that reports purchases, when the app registers one.
 */
public interface PurchaseModule {
}
