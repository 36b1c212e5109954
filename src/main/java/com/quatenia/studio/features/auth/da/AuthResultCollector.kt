/*
 * Updates the owning auth dialog for each auth result the flow emits. A cancel, or a result with
 * no user, returns the dialog to its auth options, and the missing-user case also shows an alert;
 * a result with a user starts a one-time install-referrer connection and then dismisses the
 * dialog.
 */
package com.quatenia.studio.features.auth.da

import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import androidx.appcompat.app.AlertDialog
import com.da.core_auth.ChatAuthResult
import com.da.core_auth.DaUserAuthResult
import com.da.core_auth.DaUserCancelled
import com.quatenia.studio.EmptyBase3
import com.quatenia.studio.InstallReferrerListener
import com.quatenia.studio.R
import kotlinx.coroutines.flow.FlowCollector

internal class AuthResultCollector(
    private val dialog: DaAuthDialog
) : FlowCollector<EmptyBase3> {
    override suspend fun emit(value: EmptyBase3) {
        when (value) {
            is DaUserCancelled -> dialog.showAuthOptions()
            is ChatAuthResult -> throw Exception("Should not be called")
            is DaUserAuthResult -> {
                // A user result whose user is null is handled as a failed request.
                if (value.daUser == null) {
                    dialog.showAuthOptions()
                    AlertDialog.Builder(dialog.context).apply {
                        setMessage(R.string.da_user_request_failed)
                        setPositiveButton(R.string.ok, null)
                    }.show()
                } else {
                    // The install referrer is sent only once; the preference marks it as done.
                    if (!dialog.preferences.isInstallReferrerSent()) {
                        // The flag is set before connecting, so a connection attempt that throws
                        // is not repeated on a later sign-in.
                        dialog.preferences.markInstallReferrerSent()
                        try {
                            val referrerClient = InstallReferrerClient.newBuilder(dialog.context).build()
                            referrerClient.startConnection(InstallReferrerListener(referrerClient, dialog))
                        } catch (e: Exception) {
                            // Referrer errors are only logged, so the dialog still closes below.
                            Log.e("InstallReferrerClient", "getAndSendReferrer failed: $e")
                        }
                    }
                    dialog.dismiss()
                }
            }
        }
    }

}
