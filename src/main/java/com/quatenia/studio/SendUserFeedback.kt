package com.quatenia.studio

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

/**
 * Sends the user's feedback to the backend (ApiService.sendFeedback, signed in with the stored
 * access token) and hands the outcome to the callback on the main thread.
 */
class SendUserFeedback(context: Context) : KodeinAware {

    override val kodein by closestKodein(context)

    private val api: ApiService2 by instance()
    private val preferences: Preferences by instance()

    fun send(request: FeedbackRequest, callback: FeedbackCallback) {
        // AppScope, so a send already under way finishes when the screen closes.
        AppScope.launch(Dispatchers.Main) {
            try {
                val result = withContext(Dispatchers.IO) {
                    api.sendFeedback("Bearer ${preferences.accessToken}", request.toDto())
                }
                callback.onSuccess(result)
            } catch (e: Exception) {
                callback.onFailure(e)
            }
        }
    }
}
