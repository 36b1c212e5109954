/*
 * Mutable holder for a single BindingCallback reference, null until assigned.
 */
package com.quatenia.studio;

public final class ValueHolder {
    public BindingCallback binding;
}
