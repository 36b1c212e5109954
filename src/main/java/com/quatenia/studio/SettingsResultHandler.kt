package com.quatenia.studio

import com.da.core_data.usecases.utils.Failure

/**
 * Takes the result of the broadcast panel's settings request: a failure goes to the panel, through
 * the view model's failures.
 */
class SettingsResultHandler(
    private val viewModel: BroadcastUiContainerViewModel
) : (Result2<Failure, Boolean>) -> Unit {
    override fun invoke(result: Result2<Failure, Boolean>) {
        if (result is Result2.ErrorResult) {
            viewModel.failures.value = result.error
        }
    }
}
