/*
 * Turns a YouTube additional parameter into a create-or-start call on the menu, using the upcoming
 * broadcast's title and description, only while the menu's platform is YouTube.
 */
package com.quatenia.studio.features.broadcast

import com.da.studio_core.BroadcastPlatform
import com.da.studio_core.common.repository.DasRepository

internal class StartBroadcastParamHandler(
    private val menu: StartBroadcastMenuNew,
) : (DasRepository.AdditionalParam.YouTube) -> Unit {
    override fun invoke(param: DasRepository.AdditionalParam.YouTube) {
        if (menu.platform is BroadcastPlatform.Youtube) {
            val upcoming = param.upcomingBroadcastDto
            // Without an upcoming broadcast nothing happens.
            if (upcoming != null) {
                menu.createOrStartBroadcast(upcoming.title, upcoming.description, param)
            }
        }
    }

}
