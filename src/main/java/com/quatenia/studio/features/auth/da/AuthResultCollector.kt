package com.quatenia.studio.features.auth.da

import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.da.core_auth.DaAuthController2
import com.quatenia.studio.AlertDialogBuilder
import com.quatenia.studio.FlowCollector
import com.quatenia.studio.InstallReferrerListener
import com.quatenia.studio.R
import com.quatenia.studio.ViewUtils

internal class AuthResultCollector(
    private val dialog: DaAuthDialog
) : FlowCollector<DaAuthController2.AuthResult> {
    override suspend fun emit(value: DaAuthController2.AuthResult) {
        // Cancellation and a null user both return to the option list. Only a non-null user closes
        // the dialog.
        when (value) {
            is DaAuthController2.AuthResult.DaUserCancelled -> dialog.showAuthOptions()
            is DaAuthController2.AuthResult.ChatAuthResult -> throw Exception("Should not be called")
            is DaAuthController2.AuthResult.DaUserAuthResult -> {
                if (value.daUser == null) {
                    dialog.showAuthOptions()
                    // The options are restored first, so the user can retry after closing the
                    // alert.
                    ViewUtils.showDialog(AlertDialogBuilder(dialog.context).apply {
                        setMessage(R.string.da_user_request_failed)
                        setPositiveButton(R.string.ok, null)
                    })
                } else {
                    // The install referrer is sent only once; the preference marks it as done.
                    if (!dialog.preferences.isInstallReferrerSent()) {
                        // The flag is set before connecting, so a failed connection is logged and
                        // not retried.
                        dialog.preferences.markInstallReferrerSent()
                        try {
                            val referrerClient = InstallReferrerClient.newBuilder(dialog.context).build()
                            referrerClient.startConnection(InstallReferrerListener(referrerClient, dialog))
                        } catch (e: Exception) {
                            Log.e("InstallReferrerClient", "getAndSendReferrer failed: $e")
                        }
                    }
                    // dismiss cancels the scope this collector runs in, so it comes last.
                    dialog.dismiss()
                }
            }
        }
    }

}
