package com.quatenia.studio.features.broadcast

import android.util.Log
import com.da.studio_core.BroadcastPlatform
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.BroadcastSettingsBinding
import com.quatenia.studio.GetPictureController
import com.quatenia.studio.Preferences
import com.quatenia.studio.Result2
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Keeps the menu's create buttons enabled only while the title (and the description, where the
 * platform takes one) passes its platform's checks.
 */
suspend fun startBroadcastMenuNewFields(binding: BroadcastSettingsBinding, platform: BroadcastPlatform) {
    val descriptionValid =
        if (platform.supportsDescription) binding.descriptionComponent.stateFlow else flowOf(true)
    combine(binding.textFieldComponent.stateFlow, descriptionValid) { title, description -> title && description }
        .collect { valid ->
            binding.stopButton.isEnabled = valid
            binding.saveButton.isEnabled = valid
        }
}

/**
 * YouTube thumbnail: a tap on the frame opens the picture picker, and each picked picture is shown
 * in the avatar image, from where createOrStartBroadcast sends it.
 */
suspend fun StartBroadcastMenuNew.startBroadcastMenuNewExtended() {
    val getPictureController: GetPictureController = kodein.direct.instance()
    binding.frame.setOnClickListener { getPictureController.getPicture() }
    getPictureController.pictures.collect { binding.avatarImage.setImageURI(it) }
}

/**
 * Loads the account's upcoming YouTube broadcasts into items; the scheduled start button is
 * enabled once there is one to start.
 */
suspend fun StartBroadcastMenuNew.startBroadcastMenuNewExtendedTail() {
    val repository: DasRepository = kodein.direct.instance()
    val preferences: Preferences = kodein.direct.instance()
    when (val result = repository.getUpcomingBroadcasts(preferences.accessToken)) {
        is Result2.SuccessResult -> {
            items = result.value
            binding.startButton.isEnabled = result.value.isNotEmpty()
        }
        is Result2.ErrorResult -> Log.w("StartBroadcastMenu", "Upcoming broadcasts not loaded: ${result.error}")
    }
}
