package com.quatenia.studio

import android.view.View
import com.quatenia.studio.features.editor.WidgetsLayout
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.erased.instance

/**
 * The scene editor that the editor panel's buttons act on: the scene's widgets layout, which
 * registers itself with GRenderController when it is built.
 */
object EditorNavigation {
    @JvmStatic
    fun widgetsLayout(view: View): WidgetsLayout =
        (view.context.applicationContext as KodeinAware).kodein.direct.instance<GRenderController>().widgetsLayout
}
