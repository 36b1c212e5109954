package com.quatenia.studio.core

import android.content.Context
import android.content.Intent
import android.provider.OpenableColumns
import android.view.View
import com.quatenia.studio.features.common.model.WidgetClass
import kotlinx.coroutines.CoroutineScope
import com.quatenia.studio.GetPictureController
import org.kodein.di.generic.instance
import com.quatenia.studio.WidgetItemData
import com.quatenia.studio.applySettings
import com.quatenia.studio.core.platform.view.widget.SceneImageViewWidget2 as SceneImageViewWidget
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ImageWidgetFactory(
    context: Context,
    wc: WidgetClass.BuiltIn.Image,
    scope: CoroutineScope
) : WidgetFactory(context, wc, scope) {

    private val getPictureController: GetPictureController by instance()

    override fun createWidgetView(widgetItem: WidgetItemData?, callback: (View) -> Unit) {
        // An existing item is built at once; without one, the user is asked to pick a picture
        // first.
        if (widgetItem != null) {
            val settings = widgetItem.settings
            val view = SceneImageViewWidget(context, widgetItem.meta, settings.url)
            view.applySettings(settings)
            callback(view)
        } else {
            // Waits for the picked picture and builds the widget from it
            scope.launch {
                // If no widget comes back, callback is never called.
                val picked = getPictureController.awaitPickedWidget() ?: return@launch
                // picked is non-null, so this call takes the first branch.
                createWidgetView(picked, callback)
            }
            // The wait is set up before the picture request is issued.
            getPictureController.requestPicture(null)
        }
    }

    /**
     * Waits for the next picked picture and makes a new image widget of it: the class's
     * placement with the picture's Uri as its address, named after the file. A cancelled pick
     * gives nothing.
     */
    private suspend fun GetPictureController.awaitPickedWidget(): WidgetItemData {
        val picture = pictures.first()
        val placement = wc.createPlacement(context)
        // Keeps read access to the Uri beyond this session, so the saved widget can load it later.
        context.contentResolver.takePersistableUriPermission(picture, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The class's title is kept when the query returns no cursor.
        var name = placement.settings.name
        context.contentResolver.query(picture, null, null, null, null)?.use { cursor ->
            cursor.moveToFirst()
            val displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            // The display name without its extension
            name = displayName.substringBeforeLast('.')
        }
        return placement.copy(settings = placement.settings.copy(name = name, url = picture.toString()))
    }

    /**
     * Opens the picture picker; the picked picture comes out of pictures.
     */
    private fun GetPictureController.requestPicture(data: String?) = launch(data)
}
