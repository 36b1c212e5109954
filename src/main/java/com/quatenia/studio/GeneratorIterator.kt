/*
 * Walks a generator sequence: the first value comes from the sequence's base, each later one from
 * its function applied to the previous value, and null ends it.
 */
package com.quatenia.studio

internal class GeneratorIterator<T : Any>(val sequence: SequenceImpl<T>) : Iterator<T> {

    /**
     * -2 means nothing computed yet, -1 means the last value was taken, 0 means done, 1 means a
     * value is ready.
     */
    private var state = -2
    private var nextValue: T? = null

    @Suppress("UNCHECKED_CAST")
    private fun computeNext() {
        nextValue = if (state == -2) (sequence.base as () -> T?)() else (sequence.function as (T) -> T?)(nextValue!!)
        state = if (nextValue == null) 0 else 1
    }

    override fun next(): T {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = nextValue
        state = -1
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }
}
