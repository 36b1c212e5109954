/*
 * Builds a bottom sheet that lists the widgets the user can add to the editor. onCreate sizes the
 * window, sets the grid's span lookup and, once the root view is attached, launches prepareWidgets
 * in that view's lifecycle scope. prepareWidgets loads DA widget data on the IO dispatcher and
 * merges it with built-in entries and unloaded DA classes into menu items. Each item's state comes
 * from resolveWidgetState, which compares the item against currentWidgets. The items are grouped
 * under headers and given to WidgetMenuAdapter, and a pick is passed to listener with a null
 * second argument before the dialog dismisses.
 */
package com.quatenia.studio.features.editor

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.recyclerview.widget.GridLayoutManager
import com.da.studio_core.BroadcastPlatform
import com.quatenia.studio.features.common.model.WidgetClass
import com.da.studio_core.BroadcastPlatformResolver
import kotlinx.coroutines.Dispatchers as AppDispatchers
import com.quatenia.studio.BaseBottomSheetDialog
import com.quatenia.studio.core.WidgetConfigRepositoryImpl2 as DaWidgetsLoader
import com.quatenia.studio.EditableWidget
import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView.Header as HeaderItem
import org.kodein.di.KodeinAware
import org.koin.core.component.KoinComponent as KoinProvider
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.SharedInstance
import androidx.transition.TransitionManager as TransitionHelper
import com.quatenia.studio.WidgetConfigRepository as WidgetConfigRepository2
import com.quatenia.studio.WidgetItemData
import com.quatenia.studio.WidgetMenuAdapter
import com.quatenia.studio.WidgetMenuItem
import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView.Item as WidgetRowItem
import com.quatenia.studio.WidgetState
import com.quatenia.studio.WidgetStateAdded
import com.quatenia.studio.WidgetStateAvailable
import com.quatenia.studio.WidgetStateLimited
import com.quatenia.studio.WidgetStateUnavailable
import com.quatenia.studio.WidgetsMenuBinding
import com.quatenia.studio.WidgetsSpanSizeLookup
import com.quatenia.studio.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.inject

class WigdetsMenuDialog(
    context: Context,
    private val currentWidgets: List<EditableWidget>,
    private val listener: ((EditableWidget?, EditableWidget?) -> Unit)?
) : BaseBottomSheetDialog(context), KodeinAware, KoinProvider {
    override val kodein by closestKodein()
    private val widgetConfigRepository2: WidgetConfigRepository2 by instance()
    private val preferences: Preferences by instance()
    /**
     * Each access casts the injected repository to the aliased implementation, so a different
     * binding would fail the cast at first use.
     */
    private val daWidgetsLoader get() = widgetConfigRepository2 as DaWidgetsLoader

    private val binding: WidgetsMenuBinding

    init {
        // Inflating in init means binding exists before onCreate, which relies on it. The view is
        // inflated with no parent.
        binding = WidgetsMenuBinding.bind(layoutInflater.inflate(R.layout.widgets_menu_layout, null, false))
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowHeight = window?.attributes?.height
        val ctw = context.resources.displayMetrics.widthPixels
        // On a 2400x1080 landscape screen the width becomes 1080, and the height keeps the
        // window's own value.
        val cth = context.resources.displayMetrics.heightPixels
        // In landscape the sheet is limited to the screen height
        if (windowHeight != null && ctw > cth) window?.setLayout(cth, windowHeight)
        (binding.widgetRecycler.layoutManager as GridLayoutManager).spanSizeLookup = WidgetsSpanSizeLookup(binding)
        // doOnAttach runs at once if the root is already attached, otherwise on first attach, so
        // the view's scope exists when loading starts.
        binding.root.doOnAttach {
            it.lifecycleScope.launch {
                prepareWidgets()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private suspend fun prepareWidgets() {
        val items = withContext(AppDispatchers.IO) {
            daWidgetsLoader.getDaWidgets()
        }.getOrThrow()
        val list = mutableListOf<WidgetMenuItem>()

        list.add(createBuiltInItem(WidgetClass.BuiltIn.Camera))
        list.add(createBuiltInItem(WidgetClass.BuiltIn.Image))
        list.add(createBuiltInItem(WidgetClass.BuiltIn.WebPage))

        // Chat is offered only when the account name resolves to a platform that supports chat. An
        // unknown name gives null and skips it.
        val current = BroadcastPlatformResolver.findByIdOrNull(preferences.getAccountName())
        if (current != null && current.supportsChat) {
            list.add(createBuiltInItem(WidgetClass.BuiltIn.Chat))
        }

        list.addAll(
            items.map {
                WidgetMenuItem(context, it.meta.widgetClass, it, resolveWidgetState(it.meta.widgetClass, it))
            }
        )

        // Classes of DA widgets that already have loaded data, used below to drop them from the
        // unconfigured list.
        val availableDa = items.map { it.meta.widgetClass }

        val allPossibleDaWidgets = listOf(
            WidgetClass.Da.DaAlert,
            WidgetClass.Da.Goal,
            WidgetClass.Da.Stats
        )

        // DA widgets without a loaded configuration still have to be set up
        list.addAll(
            (listOf(
                WidgetClass.Da.Stickers,
                WidgetClass.Da.Corona,
                WidgetClass.Da.Media
            ) + allPossibleDaWidgets - availableDa.toSet()).map {
                WidgetMenuItem(context, it, null, SharedInstance)
            }
        )

        val rows = binding
        val list2 = mutableListOf<WidgetMenuItem>()
        val list3 = mutableListOf<WidgetMenuItem>()
        // list2 collects built-ins, list3 collects items in the SharedInstance state, and an item
        // can land in both.
        for (data in list) {
            if (data.widgetClass is WidgetClass.BuiltIn) {
                list2.add(data)
            }
            if (data.state == SharedInstance) {
                list3.add(data)
            }
        }
        val used = list3.plus(list2)
        // toMutableSet keeps insertion order, so the remaining loaded DA items stay in load order.
        // Removal relies on WidgetMenuItem equality.
        val other = list.toMutableSet().minus(used)
        // Built-ins come first with no header. Each later group gets a header only when it is
        // non-empty.
        val elements = mutableListOf<Any>()
        elements.addAll(list2.map{WidgetRowItem(it)})
        if (other.isNotEmpty()) {
            val string = context.getString(R.string.quatenia_widgets)
            elements.add(HeaderItem(string))
            elements.addAll(other.map{WidgetRowItem(it)})
        }
        if (list3.isNotEmpty()) {
            val string = context.getString(R.string.setup_quatenia_widgets)
            elements.add(HeaderItem(string))
            elements.addAll(list3.map{WidgetRowItem(it)})
        }
        // Dragging is turned off once the list is built.
        behavior.isDraggable = false
        try {
            // Starting a transition on the sheet's parent animates hiding the loader and showing
            // the grid. Any exception here is only logged.
            TransitionHelper.beginDelayedTransition((rows.root.parent as ViewGroup), null)
        }catch (ex: Exception) {
            Log.e("WigdetsMenuDialog", "Can't animate widgets dialog, e: $ex")
        }

        rows.loadingInd.visibility = View.INVISIBLE

        val adapter = WidgetMenuAdapter(this, elements, layoutInflater) {
            // The selected widget goes first and null second, then the sheet closes.
            listener?.invoke(it, null)
            dismiss()
        }
        binding.widgetRecycler.adapter = adapter
        // Expands again after 400 ms, once the adapter's content has changed the sheet's height.
        binding.root.postDelayed({
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }, 400)

    }

    private fun createBuiltInItem(widgetClass: WidgetClass.BuiltIn): WidgetMenuItem {
        return WidgetMenuItem(context, widgetClass, null, resolveWidgetState(widgetClass, null))
    }

    /**
     * States by class. Camera and Chat are either added or available. Image and WebPage carry a
     * count, so two Image widgets give WidgetStateLimited(2). DA widgets match by the loaded
     * data's id, not by class. Any other class is unavailable.
     */
    private fun resolveWidgetState(widgetClass: WidgetClass, daWidget: WidgetItemData?): WidgetState {
        // These lists are rebuilt on every call from currentWidgets.
        val widgetIds = currentWidgets.map { it.widgetMeta.id }
        val widgetClasses = currentWidgets.map { it.widgetMeta.widgetClass }
        val existingCount = widgetClasses.count { it == widgetClass }
        return when {
            widgetClass == WidgetClass.BuiltIn.Camera || widgetClass == WidgetClass.BuiltIn.Chat -> {
                if (existingCount > 0) WidgetStateAdded
                else WidgetStateAvailable
            }

            widgetClass == WidgetClass.BuiltIn.Image || widgetClass == WidgetClass.BuiltIn.WebPage -> {
                if (existingCount > 0) WidgetStateLimited(existingCount)
                else WidgetStateAvailable
            }

            widgetClass is WidgetClass.Da -> {
                if (daWidget?.meta?.id in widgetIds) WidgetStateAdded
                else WidgetStateAvailable
            }

            else -> WidgetStateUnavailable
        }
    }

    companion object
}
