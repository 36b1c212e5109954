/*
 * Holds the use case that sends web widget updates and an event channel the settings screen
 * observes to close.
 */
package com.quatenia.studio.features.settings.widget

import com.quatenia.studio.EventChannel
import com.quatenia.studio.UpdateWebWidgetUseCase
import com.quatenia.studio.core.platform.component.viewmodel.BaseViewModel

class WidgetSettingsFragmentViewModel(val updateWebWidget: UpdateWebWidgetUseCase) : BaseViewModel() {
    val updateEvent = EventChannel<Unit>()
}
