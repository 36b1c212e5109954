package com.quatenia.studio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The settings page's change of a web widget: its new name, page address and size in px. */
data class UpdateWebWidgetRequest(
    val id: String,
    val name: String,
    val url: String,
    val sizeX: Float,
    val sizeY: Float,
)

/**
 * Writes a web widget's changed settings into the stored widget of its id (the scene's widget
 * store, which the screens restore their widgets from); onResult gets the outcome on the main
 * thread, a failure when no stored widget has that id.
 */
class UpdateWebWidgetUseCase(private val dao: Dao) {

    operator fun invoke(request: UpdateWebWidgetRequest, onResult: (Result<Unit>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val updated = dao.updateWebWidget(request.id, request.name, request.url, request.sizeX, request.sizeY)
                    if (updated == 0) throw NoSuchElementException("No stored widget ${request.id}")
                }
            }
            onResult(result)
        }
    }
}
