package com.quatenia.studio

import com.da.core_data.usecases.model.Broadcast

/**
 * A state of the broadcast-creation sheet in which closing it is asked about first; value is
 * the broadcast created so far, handed to StateBroadcastMenuNew.handleCreated when the user
 * confirms.
 */
interface CancellableState {
    val value: Broadcast?
}
