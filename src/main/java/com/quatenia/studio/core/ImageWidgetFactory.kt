package com.quatenia.studio.core

import android.content.Context
import android.view.View
import com.da.studio_core.common.model.WidgetClass
import com.quatenia.studio.CoroutineScope
import com.quatenia.studio.GetPictureController
import com.quatenia.studio.TypeToken
import com.quatenia.studio.WidgetItemData
import com.quatenia.studio.applySettings
import com.quatenia.studio.core.platform.view.widget.SceneImageViewWidget
import kotlinx.coroutines.launch

class ImageWidgetFactory(
    context: Context,
    wc: WidgetClass.BuiltIn.Image,
    scope: CoroutineScope
) : WidgetFactory(context, wc, scope) {

    private val getPictureController: GetPictureController by org.kodein.di.a.a(
        this,
        TypeToken(GetPictureController::class.java),
        null
    )

    override fun createWidgetView(widgetItem: WidgetItemData?, callback: (View) -> Unit) {
        // An existing item is built at once; without one, the user is asked to pick a picture
        // first.
        if (widgetItem != null) {
            val settings = widgetItem.settings
            val view = SceneImageViewWidget(context, widgetItem.meta, settings.endpoint)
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
}
