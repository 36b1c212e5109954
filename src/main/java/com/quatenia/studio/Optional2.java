package com.quatenia.studio;

import java.util.NoSuchElementException;

/**
 * A value that may be absent; EMPTY is the shared absent one.
 */
public final class Optional2<T> {
    public static final Optional2 EMPTY = new Optional2<>(null);

    private final T value;

    private Optional2(T value) {
        this.value = value;
    }

    /**
     * A present value; null gives EMPTY.
     */
    public static <T> Optional2<T> of(T value) {
        return value == null ? EMPTY : new Optional2<>(value);
    }

    public boolean isPresent() {
        return this.value != null;
    }

    public T get() {
        if (this.value == null) {
            throw new NoSuchElementException("No value present");
        }
        return this.value;
    }

    public T orElse(T other) {
        return this.value != null ? this.value : other;
    }
}
