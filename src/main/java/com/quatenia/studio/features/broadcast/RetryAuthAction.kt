package com.quatenia.studio.features.broadcast

/**
 * Signs in again (loginWithDa) and then dismisses. In the Created state, that dismiss shows the cancel
 * confirmation.
 */
class RetryAuthAction(private val menu: StateBroadcastMenuNew): () -> Unit {
  override fun invoke() {
    menu.authController.loginWithDa()
    menu.dismiss()
  }
}
