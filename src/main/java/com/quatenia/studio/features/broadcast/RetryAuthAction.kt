package com.quatenia.studio.features.broadcast

/**
 * Calls startDaAuth and then dismisses. In the Created state, that dismiss shows the cancel
 * confirmation.
 */
class RetryAuthAction(private val menu: StateBroadcastMenuNew): () -> Unit {
  override fun invoke() {
    menu.authController.startDaAuth()
    menu.dismiss()
  }
}
