package com.quatenia.studio.core

import android.content.Context
import android.view.View
import com.da.studio_core.common.model.WidgetClass
import com.quatenia.studio.AbstractMarker
import com.quatenia.studio.CoroutineScope
import com.quatenia.studio.DiContext
import com.quatenia.studio.Kodein
import com.quatenia.studio.KodeinAware2
import com.quatenia.studio.KodeinContexts
import com.quatenia.studio.WidgetItemData

/**
 * Base for factories that build one kind of widget view, with dependencies resolved from the app
 * core DI context.
 */
internal abstract class WidgetFactory(
    protected val context: Context,
    protected val wc: WidgetClass,
    protected val scope: CoroutineScope,
) : KodeinAware2 {
    override val kodeinTrigger: AbstractMarker?
        get() = null
    override val kodeinContext: DiContext
        get() = KodeinContexts.appCoreContext
    override val kodein: Kodein by org.kodein.di.android.a.c(context).a(this)

    /**
     * The view is handed to callback rather than returned, so an implementation may finish later.
     */
    abstract fun createWidgetView(widgetItem: WidgetItemData?, callback: (View) -> Unit)
}
