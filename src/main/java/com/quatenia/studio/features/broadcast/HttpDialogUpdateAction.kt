/*
 * Wraps a callback as a function object, and each invocation runs onUpdate once.
 */
package com.quatenia.studio.features.broadcast

class HttpDialogUpdateAction(private val onUpdate: () -> Unit): () -> Unit {
  override operator fun invoke() {
    onUpdate()
  }
}
