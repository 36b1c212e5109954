/*
 * A (Boolean) -> Unit that ignores its argument and does nothing.
 */
package com.quatenia.studio.features.editor

internal object WidgetErrorStateNoOp : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // do nothing
    }
}
