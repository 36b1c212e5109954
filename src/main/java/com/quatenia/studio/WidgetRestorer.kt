package com.quatenia.studio

import com.quatenia.studio.WidgetConfigRepository as WidgetConfigRepository2
import com.quatenia.studio.core.WidgetConfigRepositoryImpl2
import com.da.studio_core.common.model.WidgetType
import com.quatenia.studio.features.broadcast.camera.CameraBroadcastService
import com.quatenia.studio.features.common.model.WidgetClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.direct
import org.kodein.di.erased.instance

/**
 * Puts the scene's stored widgets back on the broadcast screen once it is bound to the service
 * again (the screen drops its widget views when it stops): each enabled stored widget, in z order,
 * is handed to the screen's addWidget, placed for the screen's orientation. The rows are read off
 * the main thread, in the service's scope. The overlay's editor stores every widget with type NONE:
 * such a row takes its class's type, and one of a class the screen builds no view for stays
 * stored but off the screen.
 */
class WidgetRestorer(
    private val service: CameraBroadcastService,
    private val listener: BroadcastStateListener,
) {
    fun restore() {
        val repository = service.kodein.direct.instance<WidgetConfigRepository2>()
        service.launch(Dispatchers.Main) {
            val entities = withContext(Dispatchers.IO) {
                (repository as WidgetConfigRepositoryImpl2).dao.getAll()
            }
            val orientation = listener.getOrientation()
            entities.filter { it.enabled }
                .sortedBy { it.zOrder }
                .mapNotNull { entity -> entity.typeOnScreen()?.let { entity.copy(type = it) } }
                .forEach { listener.addWidget(it.toWidgetInfo(orientation)) }
        }
    }

    private fun WidgetEntity.typeOnScreen() = if (type != WidgetType.NONE) type else when (widgetClass) {
        WidgetClass.BuiltIn.WebPage -> WidgetType.WEB
        WidgetClass.BuiltIn.Image -> WidgetType.PICTURE
        is WidgetClass.Da -> WidgetType.DA
        else -> null
    }
}
