/*
 * A sequence built in one of two modes: a generator (seed plus next-value function) walked by
 * GeneratorIterator, or a transformed sequence walked by TransformingIterator.
 */
package com.quatenia.studio

internal class SequenceImpl<T : Any> : Sequence<T> {

    val function: Any
    val base: Any
    private val type: Int

    internal constructor(
        base: Function0<T?>,
        getNextValue: Function1<T, T?>
    ) {
        this.base = base
        function = getNextValue
        type = 0
    }

    /**
     * Here base holds the transformer and function holds the source sequence.
     */
    internal constructor(base: Sequence<T>, transformer: Function1<T?, T>) {
        this.base = transformer
        function = base
        type = 1
    }

    override fun iterator(): Iterator<T> = when (type) {
        0 -> GeneratorIterator(this)

        else ->
            @Suppress("UNCHECKED_CAST")
            TransformingIterator(this as SequenceImpl<Any>)
    }
}
