package com.quatenia.studio.core

import android.content.Context
import android.view.View
import com.da.studio_core.common.model.WidgetClass
import com.quatenia.studio.AbstractWidgetFactory
import com.quatenia.studio.ErrorNotifier
import com.quatenia.studio.WidgetWrapper
import com.quatenia.studio.core.platform.view.widget.SceneWebViewWidget
import com.quatenia.studio.features.settings.widget.WidgetSettingsDialog
import kotlinx.coroutines.CoroutineScope

class DefaultWebWidgetFactory(
    context: Context,
    wc: WidgetClass.BuiltIn.WebPage,
    scope: CoroutineScope
) : AbstractWidgetFactory<WidgetClass.BuiltIn.WebPage>(context, wc, scope) {

    override fun createWidgetView(wrapper: WidgetWrapper?, callback: (v: View) -> Unit) {
        // Without a wrapper, a default widget opens in a settings dialog first; the view is built
        // and callback runs only from the dialog's result lambda.
        val (meta, params) = wrapper
                ?: return loader.createDefault(context).let { default ->
                    WidgetSettingsDialog(
                        context,
                        true,
                        default.meta,
                        default.params
                    ) { wrapper2 ->
                        SceneWebViewWidget(
                            context,
                            default.meta,
                            wrapper2.properties
                        ).also {
                            ErrorNotifier(
                                it,
                                wrapper2
                            )
                        }.run {
                            callback(this)
                        }
                    }.show()
                }

        // With a wrapper, the view is built at once from its stored meta and params, and callback
        // runs before this method returns.
        SceneWebViewWidget(context, meta, params.properties)
            .also { ErrorNotifier(it, params) }
            .run {
                callback(this)
            }
    }

}
