/*
 * A key whose topmostKey follows chains of ContextKey2 back to the first base key that is not a
 * ContextKey2.
 */
package com.quatenia.studio

@Suppress("UNCHECKED_CAST")
internal class ContextKey2<Base, E : Base>(
    baseKey: ContextKey<Base>,
    private val safeCast: Function1<Any?, E?>
) : ContextKey<E> {
    private val topmostKey: ContextKey<*> = if (baseKey is ContextKey2<*, *>) baseKey.topmostKey else baseKey
}
