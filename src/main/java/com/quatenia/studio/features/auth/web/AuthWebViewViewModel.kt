/*
 * Holds an AuthFlow built from injected preferences, account-adding and flow-event dependencies.
 * The events channel comes from BaseViewModel.
 */
package com.quatenia.studio.features.auth.web

import com.quatenia.studio.AddBroadcastAccount
import com.quatenia.studio.AuthFlow
import com.quatenia.studio.Preferences
import com.quatenia.studio.features.SendFlowEvent
import com.quatenia.studio.core.platform.component.viewmodel.BaseViewModel

class AuthWebViewViewModel(
    preferences: Preferences,
    addBroadcastAccount: AddBroadcastAccount,
    sendFlowEvent: SendFlowEvent
) : BaseViewModel() {
    /**
     * Built once with the view model, so the AuthFlow lives as long as the view model does.
     */
    val authFlow = AuthFlow(preferences, addBroadcastAccount, sendFlowEvent)
}
