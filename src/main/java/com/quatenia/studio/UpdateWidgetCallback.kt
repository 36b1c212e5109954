package com.quatenia.studio

import com.quatenia.studio.features.settings.widget.WidgetSettingsFragmentViewModel

/** The settings page's save outcome: a stored change fires updateEvent, a failure goes to events. */
class UpdateWidgetCallback(private val viewModel: WidgetSettingsFragmentViewModel) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        result
            .onSuccess { viewModel.updateEvent.setValue(Unit) }
            .onFailure { viewModel.events.setValue(Failure(it)) }
    }
}
