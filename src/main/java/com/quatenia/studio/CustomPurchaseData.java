package com.quatenia.studio;

/**
 * A purchase the app reports itself, outside any store.
 */
public final class CustomPurchaseData {
}
