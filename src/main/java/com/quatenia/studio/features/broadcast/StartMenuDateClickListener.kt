package com.quatenia.studio.features.broadcast

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.da.studio_core.common.repository.DasRepository.AdditionalParam.Latency
import com.da.studio_core.common.repository.DasRepository.AdditionalParam.YouTube as YouTubeBroadcastRequest
import com.quatenia.studio.features.common.UpcomingBroadcastDto

/**
 * The start menu's button for a scheduled YouTube broadcast: lists the upcoming broadcasts that
 * startBroadcastMenuNewExtendedTail loaded into the menu's items, and starts the picked one at the
 * date of the date field (the upcoming request sends that date as its start time).
 */
class StartMenuDateClickListener(private val menu: StartBroadcastMenuNew) : View.OnClickListener {

    override fun onClick(view: View) {
        val upcomings = menu.items.orEmpty().filterIsInstance<UpcomingBroadcastDto>()
        AlertDialog.Builder(view.context)
            .setItems(upcomings.map { it.title }.toTypedArray()) { _, position ->
                val upcoming = upcomings[position]
                menu.result = upcoming
                val binding = menu.binding
                // The upcoming broadcast starts with its own title and description.
                StartBroadcastParamHandler(menu).invoke(
                    YouTubeBroadcastRequest(
                        date = binding.dateComponent.broadcastDateMs,
                        videoCategoryId = menu.selectedCategory.id,
                        forChildren = upcoming.forChildren,
                        latency = if (binding.notifySwitch.isChecked) Latency.Low else Latency.Normal,
                        upcomingBroadcastDto = upcoming
                    )
                )
            }
            .show()
    }
}
