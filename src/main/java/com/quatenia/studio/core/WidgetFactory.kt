/*
 * Base for factories that build the view of one widget class, each holding a context, the class
 * and a coroutine scope for later work.
 */
package com.quatenia.studio.core

import android.content.Context
import android.view.View
import com.quatenia.studio.features.common.model.WidgetClass
import org.kodein.di.KodeinTrigger as AbstractMarker
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.KodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware as KodeinAware2
import org.kodein.di.AnyKodeinContext
import org.kodein.di.android.closestKodein
import com.quatenia.studio.WidgetItemData

abstract class WidgetFactory(
    protected val context: Context,
    protected val wc: WidgetClass,
    protected val scope: CoroutineScope,
) : KodeinAware2 {
    override val kodeinTrigger: AbstractMarker?
        get() = null
    override val kodeinContext: KodeinContext<*>
        get() = AnyKodeinContext
    /**
     * Dependencies come from the Kodein container nearest the context, so subclasses can declare
     * their own fields with by instance().
     */
    override val kodein: Kodein by closestKodein(context)

    /**
     * The view goes to callback rather than being returned, so a subclass may deliver it later
     * from work in scope.
     */
    abstract fun createWidgetView(widgetItem: WidgetItemData?, callback: (View) -> Unit)
}
