package com.quatenia.studio

import android.net.Uri
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.da.studio_core.common.interactor.InstallEventUseCase
import com.quatenia.studio.features.auth.da.DaAuthDialog

/**
 * Once the Play install referrer service answers, sends the install event (install time and the
 * referrer's campaign) through the sign-in dialog's InstallEventUseCase, then disconnects.
 */
class InstallReferrerListener(
    private val referrerClient: InstallReferrerClient,
    private val dialog: DaAuthDialog,
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                val details = referrerClient.installReferrer
                // The referrer is a query string, e.g. "utm_source=google-play&utm_campaign=spring".
                val campaignId = Uri.parse("?" + details.installReferrer).getQueryParameter("utm_campaign") ?: ""
                dialog.installEventUseCase.run(
                    InstallEventUseCase.Params(details.installBeginTimestampSeconds * 1000, campaignId)
                )
            } else {
                Log.e("InstallReferrerClient", "install referrer unavailable, response $responseCode")
            }
        } finally {
            referrerClient.endConnection()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
