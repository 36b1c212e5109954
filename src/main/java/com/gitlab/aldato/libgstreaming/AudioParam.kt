package com.gitlab.aldato.libgstreaming

import com.gitlab.aldato.libgstreaming.AudioTrackParam as WidgetState
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Enabled as ActiveStatus
import kotlinx.coroutines.flow.MutableStateFlow

class AudioParam(available: Boolean) {
    var btStateCallback = { _: Boolean -> }

    val primaryParam = WidgetState()
    val secondaryParam = WidgetState().apply { setAlpha(0.5f) }
    val outputParam = WidgetState()

    // The connected Bluetooth headset's name, null while there is none.
    @JvmField
    val btStateFlow = MutableStateFlow<String?>(null)

    var enabled = true
        set(value) {
            field = value
        }
    var available = available
        set(value) {
            field = value
        }

    /**
     * Ready only when btStateFlow holds a non-null value and the param is both available and
     * enabled.
     */
    fun isReady() = btStateFlow.value != null && available && enabled

    // The output takes the first primary/secondary state that differs from the default one.
    fun updateOutputState() {
        outputParam.state = arrayOf(primaryParam.state, secondaryParam.state).firstOrNull { it != ActiveStatus } ?: ActiveStatus
    }
}
