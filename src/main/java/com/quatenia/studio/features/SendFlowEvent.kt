package com.quatenia.studio.features

import com.da.studio_core.common.repository.DasRepository

/**
 * Sends a flow event (sign-in, stream result) through the repository. The streaming controller
 * takes it as ConfigProvider, the sign-in flow as SendFlowEvent: one class under both names.
 */
class SendFlowEvent(private val repository: DasRepository) {
    suspend operator fun invoke() = repository.sendFlow()
}
