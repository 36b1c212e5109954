/*
 * Hosts the editor's scene: a full-size screen capture view at the back, a watermark pinned
 * bottom-right, the user's editable widgets, and an editor panel drawn above them all. Each view
 * added through the two overridden addView overloads is registered with the stream's widget
 * renderer and refreshes the panel's layer list, and removeView undoes that registration. On
 * attach, stored widget rows are read on the IO dispatcher, normalised, and turned into views that
 * replace any existing editable widgets. Every layout pass pushes the measured size into the
 * renderer and reschedules a debounced save of all editable widgets through the DAO.
 */
package com.quatenia.studio.features.editor

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import com.quatenia.studio.features.common.model.WidgetClass
import com.da.studio_core.common.model.WidgetType
import com.quatenia.studio.EditableWidget
import com.quatenia.studio.EditorActionsHolder
import com.quatenia.studio.EditorActionsListener
import com.quatenia.studio.LayersDialog
import com.quatenia.studio.GRenderController
import com.quatenia.studio.R
import com.gitlab.aldato.libgstreaming.SceneWidget as VideoWidget
import com.quatenia.studio.WidgetItemData as WidgetConfig
import com.quatenia.studio.WidgetConfigRepository as WidgetConfigRepository2
import com.quatenia.studio.WidgetEntity
import com.quatenia.studio.getAll
import com.quatenia.studio.replaceAll
import com.quatenia.studio.WidgetLayoutParams
import com.quatenia.studio.WidgetMeta
import com.quatenia.studio.WidgetSettings
import com.quatenia.studio.applySettings
import com.quatenia.studio.core.WidgetConfigRepositoryImpl2
import com.quatenia.studio.core.platform.view.widget.SceneWatermarkWidget as WatermarkWidget
import com.quatenia.studio.core.platform.view.widget.camera.SceneCamera2StableWidget as FullscreenCameraWidget
import com.quatenia.studio.features.EditableWidgetsLayout
import com.quatenia.studio.features.WidgetsLayoutInternal
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.screen.ScreenCaptureView
import com.quatenia.studio.lifecycleScope
import com.quatenia.studio.widgetSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import kotlin.math.max
import kotlin.math.min

/**
 * The render controller and repository come from the Kodein container found through the context
 * and are resolved on first use, which happens in init when the controller's owner is set.
 */
class WidgetsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : WidgetsLayoutInternal<EditableWidget>(context, attrs, defStyleAttr), KodeinAware {

    override val kodein by closestKodein(context)

    private val gRenderController: GRenderController by instance()
    private val widgetConfigRepository2: WidgetConfigRepository2 by instance()

    var cameraWidget: FullscreenCameraWidget? = null

    /**
     * The panel's callback opens the add-widget menu; it receives the current editable widgets
     * through updateLayers.
     */
    private val editorPanel = EditableWidgetsLayout(context) { openShowAddDialog() }

    var isEditorVisible: Boolean
        get() = editorPanel.visibility == VISIBLE
        set(visible) {
        // INVISIBLE rather than GONE keeps the panel measured and laid out while hidden, so it
        // stays sized to the scene.
        editorPanel.visibility = when (visible) {
            true -> VISIBLE
            false -> INVISIBLE
        }
    }

    // Saves the current widgets to the database once the layout is laid out
    private val updateDbTask = Runnable {
        // doOnLayout waits for a pending layout to finish before snapshotting, and the widgets are
        // read on the main thread before the IO switch so views are never touched off the UI
        // thread.
        doOnLayout {
            val configsToReplace = editableWidgets.map { WidgetConfig(it.widgetMeta, it.widgetSettings()) }
            lifecycleScope.launch(Dispatchers.IO) {
                // The cast succeeds only when the bound repository is WidgetConfigRepositoryImpl2;
                // any other binding throws inside this coroutine.
                val repository = widgetConfigRepository2 as WidgetConfigRepositoryImpl2
                // Rows are written with an empty group, type NONE and enabled true, so the widget
                // class is what identifies the kind on reload. Landscape scales are stored as
                // Float.MIN_VALUE because the loader reads only the portrait scales. zOrder is
                // truncated to Int, so 2.7 is stored as 2.
                val entities = configsToReplace.map { config ->
                    WidgetEntity(
                        id = config.meta.id,
                        name = config.settings.name,
                        group = "",
                        url = config.settings.url,
                        type = WidgetType.NONE,
                        widgetClass = config.meta.widgetClass,
                        enabled = true,
                        locked = config.settings.locked,
                        zOrder = config.settings.zOrder.toInt(),
                        width = config.settings.width,
                        height = config.settings.height,
                        portraitX = config.settings.portraitX,
                        portraitY = config.settings.portraitY,
                        portraitScaleX = config.settings.scaleX,
                        portraitScaleY = config.settings.scaleY,
                        landscapeX = config.settings.landscapeX,
                        landscapeY = config.settings.landscapeY,
                        landscapeScaleX = Float.MIN_VALUE,
                        landscapeScaleY = Float.MIN_VALUE,
                        opacity = config.settings.opacity,
                        visibleOnScreen = config.settings.visibleOnScreen,
                    )
                }
                repository.dao.replaceAll(entities)
            }
        }
    }
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view; it is used only to debounce the save.
     */
    private val handler = Handler()

    /**
     * Stacking order handed to widgets added from the menu. It starts at 1 for every layout
     * instance and is not derived from the orders of loaded widgets.
     */
    private var nextWidgetOrder = 1f

    private val codecWidget: WatermarkWidget

    /** The watermark drawn into the stream, for the panels that switch it with the mode. */
    val watermarkWidget: WatermarkWidget get() = codecWidget

    init {
        val screenCaptureView = ScreenCaptureView(context)
        gRenderController.owner = this
        // Z 0 keeps the capture view behind widgets with a higher z; the panel's z of 1000 puts it
        // above them.
        screenCaptureView.z = 0f
        addView(
            screenCaptureView,
            WidgetLayoutParams(
                context,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.TOP or Gravity.LEFT,
                true,
            ),
        )

        codecWidget = WatermarkWidget(context)
        val codecWidgetParams = WidgetLayoutParams(
            codecWidget.context,
            codecWidget.layoutParams.width,
            codecWidget.layoutParams.height,
            Gravity.BOTTOM or Gravity.RIGHT,
            true,
        ).apply {
            // Right and bottom margins of 10 pixels keep the watermark off the edges of the corner
            // it is pinned to.
            setMargins(0, 0, 10, 10)
        }
        addView(codecWidget, codecWidgetParams)

        editorPanel.z = 1000f
        addView(
            editorPanel,
            WidgetLayoutParams(
                context,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.TOP or Gravity.LEFT,
                true,
            ),
        )

        // The editor starts hidden; isEditorVisible shows it.
        isEditorVisible = false

        // The holder keeps a single listener, so the last layout initialised owns the layers
        // dialog. The dialog gets a snapshot of the editable widgets and refreshes the panel when
        // it reports a change.
        EditorActionsHolder.listener = object : EditorActionsListener {
            override fun openLayersDialog() {
                LayersDialog(context, editableWidgets) { updateLayers() }.show()
            }
        }
    }

    /**
     * Builds a new list from the children in child order on every read, so callers can remove
     * views while iterating it.
     */
    val editableWidgets: List<EditableWidget>
        get() = children.filterIsInstance<EditableWidget>().toList()

    /**
     * The watermark is drawn into the codec only when the screen is broadcast and is hidden in
     * camera mode.
     */
    fun setBroadcastMode(broadcastMode: BroadcastMode) {
        when (broadcastMode) {
            BroadcastMode.SCREEN -> {
                codecWidget.showWidgetOnCodec = true
            }

            BroadcastMode.CAMERA -> {
                codecWidget.showWidgetOnCodec = false
            }
        }
    }


    /**
     * Only this overload and the one taking params register the child; other addView overloads of
     * ViewGroup are not overridden here.
     */
    override fun addView(child: View) {
        super.addView(child)
        registerWidget(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        registerWidget(child)
    }

    override fun removeView(view: View) {
        super.removeView(view)
        // Mirrors registerWidget. If the GL renderer is null, only the renderer's list is updated.
        if (view is VideoWidget) {
            val renderer = gRenderController.streamer.widgetRenderer
            renderer.widgets.remove(view)
            renderer.glRenderer?.removeWidget(view)
        }
        // The panel is refreshed after the next layout, so it gets the list without the removed
        // view.
        doOnLayout { updateLayers() }
    }

    fun registerWidget(view: View) {
        if (view is VideoWidget) {
            val renderer = gRenderController.streamer.widgetRenderer
            renderer.widgets.add(view)
            renderer.glRenderer?.addWidgets(listOf(view))
        }

        // doOnPreDraw fires once, just before the view is next drawn, when it is attached and its
        // size is known.
        view.doOnPreDraw { updateLayers() }
    }

    fun updateLayers() {
        editorPanel.setWidgets(editableWidgets)
    }

    fun removeEditableWidgets() {
        for (child in editableWidgets) {
            // Iterates a snapshot, so removing children does not disturb the loop; each removal
            // also unregisters the view from the renderer.
            removeView(child as View)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The rows are read and normalised on IO, and the result comes back to the main thread
        // where views are created.
        lifecycleScope.launch(Dispatchers.Main) {
            val widgetConfigs = withContext(Dispatchers.IO) {
                val entities = (widgetConfigRepository2 as WidgetConfigRepositoryImpl2).dao.getAll()
                // Enabled rows of every type are kept, and disabled rows only when they are WEB,
                // PICTURE or CAMERA. In the mapping, a position stored as Float.MIN_VALUE is
                // treated as unset and becomes 0.
                val storedConfigs = entities
                    .filter { entity ->
                        entity.enabled ||
                            entity.type == WidgetType.WEB ||
                            entity.type == WidgetType.PICTURE ||
                            entity.type == WidgetType.CAMERA
                    }
                    .map { entity ->
                        val settings = WidgetSettings(
                            name = entity.name,
                            url = entity.url,
                            locked = entity.locked,
                            zOrder = entity.zOrder.toFloat(),
                            portraitX = if (entity.portraitX == Float.MIN_VALUE) 0f else entity.portraitX,
                            portraitY = if (entity.portraitY == Float.MIN_VALUE) 0f else entity.portraitY,
                            landscapeX = if (entity.landscapeX == Float.MIN_VALUE) 0f else entity.landscapeX,
                            landscapeY = if (entity.landscapeY == Float.MIN_VALUE) 0f else entity.landscapeY,
                            width = entity.width,
                            height = entity.height,
                            scaleX = entity.portraitScaleX,
                            scaleY = entity.portraitScaleY,
                            opacity = entity.opacity,
                            visibleOnScreen = entity.visibleOnScreen,
                        )
                        // Widgets saved without a class fall back to the built-in class of their type
                        var widgetClass = entity.widgetClass
                        if (widgetClass is WidgetClass.Unknown) {
                            when (entity.type) {
                                WidgetType.WEB -> widgetClass = WidgetClass.BuiltIn.WebPage
                                WidgetType.PICTURE -> widgetClass = WidgetClass.BuiltIn.Image
                                WidgetType.CAMERA -> widgetClass = WidgetClass.BuiltIn.Camera
                                else -> {}
                            }
                        }
                        // Configs are then sorted by ascending zOrder, so lower orders are created
                        // and added first.
                        WidgetConfig(WidgetMeta(entity.id, widgetClass), settings)
                    }
                    .sortedBy { it.settings.zOrder }

                // Width and height are clamped between the min and max size dimensions. If min
                // were 50 and max 500, a width of 20 becomes 50 and a width of 800 becomes 500.
                Result.success(storedConfigs).map { configs ->
                    val maxSize = resources.getDimensionPixelSize(R.dimen.widget_max_size).toFloat()
                    val minSize = resources.getDimensionPixelSize(R.dimen.widget_min_size).toFloat()

                    configs.map { config ->
                        val width = min(max(config.settings.width, minSize), maxSize)
                        val height = min(max(config.settings.height, minSize), maxSize)
                        val scaleX: Float
                        val scaleY: Float
                        // The check uses the unclamped size times the stored scale. With max 500,
                        // a width of 400 at scale 1.5 gives 600, so both scales reset to 1 and the
                        // widget shows at the clamped width of 400.
                        if (config.settings.width * config.settings.scaleX > maxSize || config.settings.width * config.settings.scaleX < minSize ||
                            config.settings.height * config.settings.scaleY > maxSize || config.settings.height * config.settings.scaleY < minSize
                        ) {
                            scaleX = 1f
                            scaleY = 1f
                        } else {
                            scaleX = config.settings.scaleX
                            scaleY = config.settings.scaleY
                        }

                        config.copy(
                            settings = config.settings.copy(
                                width = width,
                                height = height,
                                scaleX = scaleX,
                                scaleY = scaleY,
                            ),
                        )
                    }
                }
            }
            // A failed Result is only logged, and no widgets are created or removed.
            widgetConfigs
                .onFailure { Log.e("WidgetsLayout", "DB widgets error: $it") }
                .onSuccess { configs ->
                    // The window is attached again when the overlay is shown again (the service
                    // re-adds it), so the stored widgets replace the scene's, not join them.
                    removeEditableWidgets()
                    // Each widget class supplies a controller that builds the view; the view
                    // passed to the callback goes through addView and is registered with the
                    // renderer.
                    configs.forEachIndexed { _, config ->
                        config.meta.widgetClass.createController(context, lifecycleScope)
                            .createWidgetView(config) { addView(it) }
                    }
                }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        // The renderer's frame is sized from the measured size on every pass, not only when the
        // bounds change, and the GL renderer, if present, is told the size changed.
        super.onLayout(changed, left, top, right, bottom)
        val editorSize = Size(
            measuredWidth,
            measuredHeight,
        )
        val renderer = gRenderController.streamer.widgetRenderer
        renderer.frameInfo.size = editorSize
        renderer.glRenderer?.onSizeChanged()

        // The layer list is refreshed only when the bounds changed.
        if (changed) {
            updateLayers()
        }

        handler.apply {
            // Clearing all pending callbacks before posting debounces the save. Layouts at 0 s and
            // 1.5 s give a single save at 3.5 s, two seconds after the last pass.
            removeCallbacksAndMessages(null)
            postDelayed(updateDbTask, 2000L)
        }
    }


    fun openShowAddDialog(){
        // The menu's callback delivers the chosen widget view; the second argument is not used.
        WigdetsMenuDialog(context, editableWidgets) { widgetView, _ ->
            val widget = widgetView as EditableWidget
            var widgetSettings = widget.widgetSettings()
            if (widget is View) {
                val displayWidth = widget.resources.displayMetrics.widthPixels
                val displayHeight = widget.resources.displayMetrics.heightPixels
                // Centres the widget on the display. On a 1080x1920 display with a 200x100 widget,
                // midX is 440 and midY is 910; the other orientation is centred on the swapped
                // display dimensions.
                val midX = (displayWidth - widgetSettings.width) / 2f
                val midY = (displayHeight - widgetSettings.height) / 2f
                val otherMidX = (displayHeight - widgetSettings.width) / 2f
                val otherMidY = (displayWidth - widgetSettings.height) / 2f
                // A display narrower than it is tall counts as portrait, so the portrait position
                // uses the direct centre and the landscape position uses the swapped one. A square
                // display takes the else branch.
                if (displayWidth < displayHeight) {
                    widgetSettings = widgetSettings.copy(portraitX = midX, portraitY = midY)
                    widgetSettings = widgetSettings.copy(landscapeX = otherMidX, landscapeY = otherMidY)
                } else {
                    widgetSettings = widgetSettings.copy(portraitX = otherMidX, portraitY = otherMidY)
                    widgetSettings = widgetSettings.copy(landscapeX = midX, landscapeY = midY)
                }
            }
            // Each widget added from the menu gets the next order, and the counter advances by 1.
            widgetSettings = widgetSettings.copy(zOrder = nextWidgetOrder)
            nextWidgetOrder++
            widget.applySettings(widgetSettings)
            // Adding the view registers it with the renderer and refreshes the panel; it is saved
            // on the next debounced save after layout.
            addView(widget as View)
        }.show()
    }
}
