/*
 * Provides the editing overlay for one widget view, `owner`, in a scene editor. It draws a 2dp
 * frame over it and offers a popup menu to lock, hide, configure or delete it. The overlay takes
 * its size, its position for the current orientation, and its lock and visibility flags from
 * `info` when it is built. `updateInfo` writes the live values back into a copy of `info` and
 * passes it to the editor container. Each menu toggle and each width change of an `EditableWidget`
 * owner calls it. While attached, the overlay also follows the owner's error state, which takes
 * priority in the frame colour.
 */
package com.quatenia.studio.features.editor

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import com.quatenia.studio.EditableWidget
import com.quatenia.studio.ErrorNotifier
import com.quatenia.studio.LifecycleScopes
import com.quatenia.studio.PopupMenuBinding
import com.quatenia.studio.R
import com.quatenia.studio.SceneEditorView2Binding
import androidx.viewbinding.ViewBindings as ViewLookup
import com.quatenia.studio.WidgetSettings
import com.quatenia.studio.features.WidgetSettingsOpener
import com.quatenia.studio.features.setSafeOnClickListener
import com.quatenia.studio.widthChanges
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class SceneEditorView(
    context: Context,
    var info: WidgetSettings,
    val owner: View,
    private val feature: WidgetSettingsOpener,
) : FrameLayout(context) {

    /**
     * Inflates the layout into this view, then looks up each child by id and throws a
     * NullPointerException naming the resource if any is missing, so a layout without one of these
     * ids fails at construction.
     */
    private val binding: SceneEditorView2Binding = run {
        LayoutInflater.from(context).inflate(R.layout.scene_editor_view2, this)

        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        val errorActionBtn = ViewLookup.findChildViewById(this, R.id.errorActionBtn) as MaterialButton?
            ?: throw missingView(R.id.errorActionBtn)
        val errorActionIcon = ViewLookup.findChildViewById(this, R.id.errorActionIcon) as AppCompatImageView?
            ?: throw missingView(R.id.errorActionIcon)
        val errorView = ViewLookup.findChildViewById(this, R.id.errorView) as FrameLayout?
            ?: throw missingView(R.id.errorView)
        val invisibleHint = ViewLookup.findChildViewById(this, R.id.invisibleHint) as AppCompatImageView?
            ?: throw missingView(R.id.invisibleHint)
        val name = ViewLookup.findChildViewById(this, R.id.name) as AppCompatTextView?
            ?: throw missingView(R.id.name)
        val settingsBtn = ViewLookup.findChildViewById(this, R.id.settingsBtn) as AppCompatImageView?
            ?: throw missingView(R.id.settingsBtn)

        SceneEditorView2Binding(this, errorActionBtn, errorActionIcon, errorView, invisibleHint, name, settingsBtn)
    }

    /**
     * The 2dp stroke width is converted to pixels with the screen density; at density 2.0 it
     * becomes 4px.
     */
    private val normalPaint: Paint = Paint().apply {
        color = resources.getColor(R.color.colorSecondBackground, null)
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
        )
    }

    private val lockedPaint: Paint = Paint().apply {
        color = Color.parseColor("#666666")
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
        )
    }

    private val errorPaint: Paint = Paint().apply {
        color = Color.parseColor("#660000")
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
        )
    }

    /**
     * Reused by every draw so onDrawForeground allocates nothing.
     */
    private val bounds: Rect = Rect()

    /**
     * Declared before popupWindow so both flags already hold the values from `info` when the popup
     * initializer reads them for the first button labels; declared after it, they would still read
     * false.
     */
    var locked: Boolean = info.locked
    private var visibleOnScreen: Boolean = info.visibleOnScreen

    val minSize: Int = resources.getDimensionPixelSize(R.dimen.widget_min_size)
    /**
     * Set only by the error collector in onAttachedToWindow, and checked first when choosing the
     * frame colour.
     */
    var hasError: Boolean = false

    /**
     * On Android R and later the popup uses the application overlay window type.
     */
    private val popupWindow: PopupWindow =
        PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            elevation = 5f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }

            val menuView = LayoutInflater.from(context)
                .inflate(R.layout.view_widget_popup_window_menu, null, false)

            fun missingMenuView(id: Int) =
                NullPointerException("Missing required view with ID: " + menuView.resources.getResourceName(id))

            val changeLockedBtn = ViewLookup.findChildViewById(menuView, R.id.change_locked_btn) as TextView?
                ?: throw missingMenuView(R.id.change_locked_btn)
            val changeVisibilityBtn = ViewLookup.findChildViewById(menuView, R.id.change_visibility_btn) as TextView?
                ?: throw missingMenuView(R.id.change_visibility_btn)
            val deleteWidgetButton = ViewLookup.findChildViewById(menuView, R.id.delete_widget_button) as TextView?
                ?: throw missingMenuView(R.id.delete_widget_button)
            val showWidgetConfigsButton =
                ViewLookup.findChildViewById(menuView, R.id.show_widget_configs_button) as TextView?
                    ?: throw missingMenuView(R.id.show_widget_configs_button)

            // The menu layout's root must be a CardView, or this cast throws.
            val menu = PopupMenuBinding(
                menuView as CardView,
                changeLockedBtn,
                changeVisibilityBtn,
                deleteWidgetButton,
                showWidgetConfigsButton,
            )
            contentView = menu.root

            // Labels are set once here and then again after each toggle, so they always describe
            // the action a tap would take.
            updateLockButton(menu, this@SceneEditorView)
            menu.changeLockedBtn.setOnClickListener {
                applyLocked(!locked)
                updateLockButton(menu, this@SceneEditorView)
                dismiss()
            }
            updateVisibilityButton(menu, this@SceneEditorView)
            menu.changeVisibilityBtn.setOnClickListener {
                applyVisibleOnScreen(!visibleOnScreen)
                updateVisibilityButton(menu, this@SceneEditorView)
                dismiss()
            }
            menu.showWidgetConfigsButton.setOnClickListener {
                dismiss()
                feature.showWidgetSettings(this@SceneEditorView)
            }
            // Removes the widget view `owner` from its parent, not this overlay.
            menu.deleteWidgetButton.setOnClickListener {
                dismiss()
                (owner.parent as ViewGroup).removeView(owner)
            }
        }

    init {
        // A ViewGroup skips its own drawing by default, which would leave the frame in
        // onDrawForeground undrawn.
        setWillNotDraw(false)

        // A newly built view has no layout params, so a 0x0 FrameLayout.LayoutParams is created
        // for the block below to fill in.
        if (layoutParams == null) layoutParams = LayoutParams(0, 0)

        z = info.zOrder
        locked = info.locked
        visibleOnScreen = info.visibleOnScreen

        layoutParams = layoutParams.apply {
            // Size is the owner's layout size times the stored scale, rounded; an owner 200px wide
            // with scaleX 1.5 gives 300px.
            width = owner.layoutParams.width.times(info.scaleX).roundToInt()
            height = owner.layoutParams.height.times(info.scaleY).roundToInt()

            // The view position is kept separately for each orientation
            if (context.resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                // `LayoutParams` has no x or y, so these set this view's own x and y position.
                x = info.portraitX
                y = info.portraitY
            } else {
                x = info.landscapeX
                y = info.landscapeY
            }
        }

        with(binding) {
            invisibleHint.isVisible = !visibleOnScreen
            root.setOnTouchListener(WidgetTouchListener(this@SceneEditorView))
            // Opens the popup menu anchored below the settings button.
            settingsBtn.setOnClickListener { popupWindow.showAsDropDown(settingsBtn) }
            name.text = info.name
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each width change from the owner re-derives the scale and stores it, then redraws.
        if (owner is EditableWidget) LifecycleScopes.forView(this).launch {
            owner.widthChanges().collect {
                updateInfo()
                invalidate()
            }
        }
        // The owner's error shows on the frame; its button runs the error's action, and the icon
        // closes the error until the owner reports one again.
        if (owner is EditableWidget) LifecycleScopes.forView(this).launch {
            ErrorNotifier.observe(owner).collect { state ->
                hasError = state.hasError
                // The action button is hidden when the state has no button text.
                binding.errorView.isVisible = state.hasError
                binding.errorActionBtn.isVisible = state.errorButtonText != null
                binding.errorActionBtn.text = state.errorButtonText
                binding.errorActionBtn.setSafeOnClickListener { state.onClick(true) }
                binding.errorActionIcon.setOnClickListener { ErrorNotifier.notifier(owner).notify(WidgetErrorState()) }
                invalidate()
            }
        }
    }

    /**
     * Drawn after the children, so the frame sits on top of the content. Error outranks locked,
     * and locked outranks the normal colour.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        val canvasWidth = measuredWidth
        val canvasHeight = measuredHeight

        bounds.set(0, 0, canvasWidth, canvasHeight)

        if (hasError) canvas.drawRect(bounds, errorPaint)
        else if (locked) canvas.drawRect(bounds, lockedPaint)
        else canvas.drawRect(bounds, normalPaint)
    }

    /**
     * Keeps the stored position for the other orientation and replaces only the current
     * orientation's position with the live x and y. Scale is the current size over the owner's
     * size, so a 300px overlay on a 200px owner stores 1.5. The new copy is then passed to the
     * editor container with `false`.
     */
    fun updateInfo() {
        val width = layoutParams.width

        var x = info.portraitX
        var y = info.portraitY
        var rotatedX = info.landscapeX
        var rotatedY = info.landscapeY

        if (context.resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            x = this.x
            y = this.y
        } else {
            rotatedX = this.x
            rotatedY = this.y
        }

        info = info.copy(
            portraitX = x,
            portraitY = y,
            landscapeX = rotatedX,
            landscapeY = rotatedY,
            scaleX = width.toFloat() / owner.layoutParams.width,
            scaleY = layoutParams.height.toFloat() / owner.layoutParams.height,
            locked = locked,
            visibleOnScreen = visibleOnScreen
        )

        feature.host.editorContainer.trySetSettings(feature.widget, info, false)
    }

    /**
     * Saves the new flag into `info` first, then redraws so the frame switches between the locked
     * and normal colours.
     */
    private fun applyLocked(value: Boolean) {
        locked = value

        updateInfo()
        invalidate()
    }

    /**
     * Shows the hint icon only while the widget is hidden from the screen, then saves the flag and
     * redraws.
     */
    private fun applyVisibleOnScreen(value: Boolean) {
        visibleOnScreen = value
        binding.invisibleHint.isVisible = !visibleOnScreen

        updateInfo()
        invalidate()
    }

    companion object {
        /**
         * A locked widget shows the unlock text and icon, and an unlocked one shows the lock pair.
         */
        private fun updateLockButton(menu: PopupMenuBinding, view: SceneEditorView) {
            val button = menu.changeLockedBtn
            button.setText(if (view.locked) R.string.widget_unlock_action else R.string.widget_lock_action)
            button.setCompoundDrawablesWithIntrinsicBounds(
                if (view.locked) R.drawable.ic_unlock else R.drawable.ic_lock, 0, 0, 0
            )
        }

        /**
         * Text and icon are picked from the current visibleOnScreen flag, one pair for each value.
         */
        private fun updateVisibilityButton(menu: PopupMenuBinding, view: SceneEditorView) {
            val button = menu.changeVisibilityBtn
            button.setText(
                if (view.visibleOnScreen) R.string.widget_show_on_broadcast_action else R.string.widget_show_to_all
            )
            button.setCompoundDrawablesWithIntrinsicBounds(
                if (view.visibleOnScreen) R.drawable.ic_widget_invisible else R.drawable.ic_widget_visible, 0, 0, 0
            )
        }
    }
}
