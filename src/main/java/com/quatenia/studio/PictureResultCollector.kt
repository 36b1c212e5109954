/*
 * Turns a picked-picture result into an image widget. When the result carries a Uri, it keeps read
 * access to it, takes the widget name from the file's display name without its extension (or keeps
 * the default name), and copies the config with that name and the Uri as source. It then builds an
 * ImageWidgetView from the config, applies its settings and adds it to output. A null Uri adds
 * nothing.
 */
package com.quatenia.studio

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import com.da.studio_core.common.model.WidgetClass
import com.quatenia.studio.core.StudioEnvironment
import com.quatenia.studio.core.platform.view.widget.ImageWidgetView
import kotlin.jvm.internal.Ref

class PictureResultCollector(
    val context: StudioEnvironment,
    val output: WidgetSink<View>
) : FlowCollector<ResultOk<Any>> {
    override suspend fun emit(value: ResultOk<Any>) {
        Log.d("GetPictureRequestActivity", "pic result = ${value}")
        // Any non-null data that is not a Uri makes this cast throw ClassCastException.
        val uri = value.data as Uri?
        if (uri != null) {
            val config = WidgetClass.BuiltIn.Image.createConfig(context.androidContext)
            val name = Ref.ObjectRef<String>()
            name.element = config.settings.name

            val androidContext = context.androidContext
            // Asks for read access that persists after restarts; the platform throws
            // SecurityException if the Uri was not granted as persistable.
            androidContext.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            // If the query returns null, the name stays the default from createConfig.
            androidContext.contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )?.use { cursor ->
                cursor.moveToFirst()
                // For example, a display name of "trip.photo.jpg" gives "trip.photo", and a name
                // without a dot is kept whole.
                val displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                // The display name without its extension
                name.element = displayName.substringBeforeLast('.')
            }

            // Only name, source and isDefault change; every other setting and the meta keep their
            // default values.
            val imageConfig = config.copy(
                settings = config.settings.copy(
                    name = name.element,
                    source = uri.toString(),
                    isDefault = false
                )
            )
            val widget = ImageWidgetView(androidContext, imageConfig.meta, imageConfig.settings.source)
            StringUtils.applyWidgetSettings(widget, imageConfig.settings)
            output.add(widget)
        }
    }
}
