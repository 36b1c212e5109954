package com.quatenia.studio

import androidx.lifecycle.MutableLiveData
import com.da.core_data.usecases.utils.Failure
import com.da.studio_core.common.interactor.GetAdCampaignStatusUseCase
import com.da.studio_core.preferences.BroadcastBitrate
import com.da.studio_core.preferences.BroadcastResolution
import com.quatenia.studio.core.platform.component.viewmodel.BaseViewModel
import com.quatenia.studio.features.broadcast.BroadcastStateButton

/**
 * The broadcast panel's state: the failures it shows, the stream being turned on or off, the
 * broadcast's progress, and the account settings it asks for once signed in (settingsUseCase).
 */
class BroadcastUiContainerViewModel(
    val settingsUseCase: GetAdCampaignStatusUseCase
) : BaseViewModel() {
    val failures = MutableLiveData<Failure>()
    val streamToggles = MutableLiveData<Boolean>()
    val broadcastEvents = MutableLiveData<BroadcastStateButton.State>()

    /**
     * Readies the panel for a stream with these settings: nothing runs yet, so the controls show
     * the stopped state.
     */
    fun setUpStream(accessToken: String, resolution: BroadcastResolution, bitrate: BroadcastBitrate) {
        broadcastEvents.value = BroadcastStateButton.State.STOPPED
    }
}
