/*
 * Draws an editable frame around a widget, backed by a copy of the owner view's settings, and lets
 * the user drag it with one finger or pinch-resize it with two. Each change is folded back into a
 * new `info` copy by commitInfo, which also notifies the Listener. Size is stored as a fraction of
 * the owner's layout size, and position is stored separately for portrait and landscape. A popup
 * flips the locked and visibility flags, whose setters commit and redraw. While the view is
 * attached, errors for an ErrorNotifiable owner are collected in a coroutine and shown as an
 * overlay and a red border.
 */
package com.quatenia.studio.features.editor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quatenia.studio.EditableWidget as ErrorNotifiable
import com.quatenia.studio.ErrorNotifier
import com.quatenia.studio.R
import com.quatenia.studio.SceneEditorView2Binding as SceneEditorBinding
import com.quatenia.studio.WidgetSettings as SceneParamsCopy
import com.quatenia.studio.ViewUtils
import com.quatenia.studio.PopupMenuBinding as WidgetPopupBinding
import com.quatenia.studio.features.setSafeOnClickListener
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
class SceneEditorView2(
        context: Context,
        var info: SceneParamsCopy,
        val owner: View,
        callback: Listener
) : FrameLayout(context) {


    /**
     * Inflates the layout straight into this FrameLayout, then looks up every required child,
     * throwing a NullPointerException that names the missing resource instead of binding a partial
     * set.
     */
    private val binding = run {
        LayoutInflater.from(context).inflate(R.layout.scene_editor_view2, this)
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        val errorActionBtn = ViewUtils.findChildViewById<MaterialButton>(this, R.id.errorActionBtn)
                ?: throw missingView(R.id.errorActionBtn)
        val errorActionIcon = ViewUtils.findChildViewById<AppCompatImageView>(this, R.id.errorActionIcon)
                ?: throw missingView(R.id.errorActionIcon)
        val errorView = ViewUtils.findChildViewById<FrameLayout>(this, R.id.errorView)
                ?: throw missingView(R.id.errorView)
        val invisibleHint = ViewUtils.findChildViewById<AppCompatImageView>(this, R.id.invisibleHint)
                ?: throw missingView(R.id.invisibleHint)
        val name = ViewUtils.findChildViewById<AppCompatTextView>(this, R.id.name)
                ?: throw missingView(R.id.name)
        val settingsBtn = ViewUtils.findChildViewById<AppCompatImageView>(this, R.id.settingsBtn)
                ?: throw missingView(R.id.settingsBtn)
        SceneEditorBinding(this, errorActionBtn, errorActionIcon, errorView, invisibleHint, name, settingsBtn)
    }

    /**
     * Three 2dp border strokes; onDrawForeground picks one in the order error, then locked, then
     * normal.
     */
    private val normalPaint = Paint().apply {
        color = resources.getColor(R.color.colorSecondBackground, null)
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    }
    private val lockedPaint = Paint().apply {
        color = Color.parseColor("#666666")
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    }
    private val errorPaint = Paint().apply {
        color = Color.parseColor("#660000")
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    }

    private val boundsRect = Rect()
    /**
     * The initializer writes the backing field without running the setter, so the starting value
     * neither commits nor notifies the listener; later assignments from the popup toggles do both.
     */
    private var locked = info.locked
        private set(value) {
            field = value
            commitInfo()
            invalidate()
        }
    private var visibleOnScreen = info.visibleOnScreen
        private set(value) {
            field = value
            // The hint icon is shown only while the widget is hidden from the screen.
            binding.invisibleHint.visibility = if (!value) View.VISIBLE else View.GONE
            commitInfo()
            invalidate()
        }


    /**
     * A pinch step is rejected whole if it would make the width or height fall below this many
     * pixels.
     */
    private val minSize = resources.getDimensionPixelSize(R.dimen.widget_min_size)


    private val listener = callback

    /**
     * Runs after the fields above, so info and owner are ready. A new view has no layoutParams, so
     * a 0x0 set is created before sizing; an owner 1000 px wide with scaleX 0.25 gives a width of
     * 250.
     */
    init {
        setWillNotDraw(false)
        if (layoutParams == null) {
            layoutParams = LayoutParams(0, 0)
        }
        z = info.zOrder
        val params = layoutParams
        params.run {
            width = ViewUtils.roundToInt(owner.layoutParams.width * info.scaleX)
            height = ViewUtils.roundToInt(owner.layoutParams.height * info.scaleY)
        }
        // Only the stored position for the current orientation is applied; the other one stays in
        // info untouched.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            x = info.portraitX
            y = info.portraitY
        } else {
            x = info.landscapeX
            y = info.landscapeY
        }
        layoutParams = params
        binding.invisibleHint.visibility = if (visibleOnScreen) View.GONE else View.VISIBLE
    }

    /**
     * Built once per view; on API 30 and above it opens as an application overlay window.
     */
    private val popup = PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        isOutsideTouchable = true
        elevation = 5.0f

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }

        val popupView = LayoutInflater.from(context).inflate(R.layout.view_widget_popup_window_menu, null, false)
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + popupView.resources.getResourceName(id))
        val changeLockedBtn = ViewUtils.findChildViewById<TextView>(popupView, R.id.change_locked_btn)
                ?: throw missingView(R.id.change_locked_btn)
        val changeVisibilityBtn = ViewUtils.findChildViewById<TextView>(popupView, R.id.change_visibility_btn)
                ?: throw missingView(R.id.change_visibility_btn)
        val deleteWidgetButton = ViewUtils.findChildViewById<TextView>(popupView, R.id.delete_widget_button)
                ?: throw missingView(R.id.delete_widget_button)
        val showWidgetConfigsButton = ViewUtils.findChildViewById<TextView>(popupView, R.id.show_widget_configs_button)
                ?: throw missingView(R.id.show_widget_configs_button)
        val root = popupView as CardView
        val popupBinding = WidgetPopupBinding(root, changeLockedBtn, changeVisibilityBtn, deleteWidgetButton,
                showWidgetConfigsButton)
        contentView = root

        // Inside apply, `this` is the PopupWindow, which is passed on so each toggle can dismiss
        // it after acting.
        updateLockLabels(popupBinding, this@SceneEditorView2)
        changeLockedBtn.setOnClickListener { this@SceneEditorView2.toggleLocked(popupBinding, this) }
        updateVisibilityLabels(popupBinding, this@SceneEditorView2)
        changeVisibilityBtn.setOnClickListener { this@SceneEditorView2.toggleVisibility(popupBinding, this) }
        // The config and delete entries only close the popup here.
        showWidgetConfigsButton.setOnClickListener { dismiss() }
        deleteWidgetButton.setOnClickListener { dismiss() }
    }

    init {
        setOnTouchListener(TouchHandler())
        binding.settingsBtn.setOnClickListener { popup.showAsDropDown(binding.settingsBtn) }
        binding.name.text = info.name
    }

    interface Listener {
        fun onSelected(view: SceneEditorView2)
        fun onDeselected(view: SceneEditorView2)
        fun onChanged(view: SceneEditorView2)
    }

    /**
     * Rebuilds info from the live layout size and position, so it can be called after any drag,
     * resize or flag change; every call reaches onChanged, including each drag step.
     */
    fun commitInfo() {
        val width = layoutParams.width
        var x = info.portraitX
        var y = info.portraitY
        var xOrientationL = info.landscapeX
        var yOrientationL = info.landscapeY
        // only the position for the current orientation is replaced
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            x = this.x
            y = this.y
        } else {
            xOrientationL = this.x
            yOrientationL = this.y
        }
        // Each axis is measured against the owner's; a 250 px view on a 1000 px wide owner stores
        // 0.25 for scaleX.
        info = info.copy(scaleX = width.toFloat() / owner.layoutParams.width, scaleY = layoutParams.height.toFloat() / owner.layoutParams.height, portraitX = x, portraitY = y, landscapeX = xOrientationL, landscapeY = yOrientationL, visibleOnScreen = visibleOnScreen, locked = locked)
        listener.onChanged(this)
    }

    enum class TouchMode {
        MOVE, SCALE, NONE
    }

    /**
     * Keeps state across the events of one gesture: the offset from finger to view position and
     * the pinch baseline.
     */
    inner class TouchHandler : View.OnTouchListener {
        private var offsetX = 0f
        private var offsetY = 0f
        private var startDistance = 0f
        private var lastDelta = 0f
        private var mode = TouchMode.NONE

        /**
         * Straight-line distance between pointers 0 and 1, so it must only be called while two
         * pointers are down.
         */
        private fun distance(event: MotionEvent): Float {
            val x = event.getX(0) - event.getX(1)
            val y = event.getY(0) - event.getY(1)
            return sqrt(x * x + y * y)
        }

        /**
         * A locked widget consumes every event and does nothing with it, so touches cannot reach
         * views beneath it.
         */
        override fun onTouch(vx: View, event: MotionEvent): Boolean {
            if (locked) {
                return true
            }
            when (event.actionMasked) {

                MotionEvent.ACTION_DOWN -> {
                    if (info.locked) {
                        return false
                    }
                    mode = TouchMode.MOVE
                    // The offset keeps the grab point under the finger: view x 100 and raw x 150
                    // give -50, so a raw x of 170 later moves the view to 120.
                    offsetX = x - event.rawX
                    offsetY = y - event.rawY
                }

                MotionEvent.ACTION_MOVE -> when (mode) {

                    TouchMode.MOVE -> {
                        y = event.rawY + offsetY
                        x = event.rawX + offsetX
                        commitInfo()
                    }

                    TouchMode.SCALE -> if (event.pointerCount == 2) {

                        // currentDistance is the total spread change since the second finger
                        // landed, and delta is the part new since the last move: a start of 200,
                        // then 230, then 250 yields deltas of 30 and then 20.
                        val currentDistance = distance(event) - startDistance
                        val delta = currentDistance - lastDelta
                        lastDelta = currentDistance

                        // keep the owner's aspect ratio while resizing
                        val w = owner.layoutParams.width.toFloat()
                        val h = owner.layoutParams.height.toFloat()
                        // Width grows by the owner's width-to-height ratio times delta; newHeight
                        // is used only for the minimum check, because the height is derived from
                        // the width below.
                        val newWidth = layoutParams.width + (w / h) * delta
                        val newHeight = layoutParams.height + delta
                        if (newWidth < minSize || newHeight < minSize) {
                            return true
                        }
                        layoutParams.run {
                            // Scaling both owner sides by one factor keeps the owner's aspect
                            // ratio: owner 1000x500 with newWidth 520 gives a factor of 0.52 and a
                            // size of 520x260.
                            val scaleFactor = newWidth / w.toFloat()
                            width = ViewUtils.roundToInt(w * scaleFactor)
                            height = ViewUtils.roundToInt(h * scaleFactor)
                            // Reassigning layoutParams is what makes the view request a new layout
                            // at the new size.
                            this@SceneEditorView2.layoutParams = this

                        }
                        commitInfo()
                    }

                    TouchMode.NONE -> {
                    }
                }

                // Resizing starts only if the two fingers begin more than 10 px apart; otherwise
                // the mode stays as it was, usually MOVE.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    startDistance = distance(event)
                    lastDelta = 0f
                    if (startDistance > 10f) {
                        mode = TouchMode.SCALE
                    }
                }

                // Lifting any finger ends the gesture, so the finger still down cannot drag until
                // a new ACTION_DOWN.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    mode = TouchMode.NONE
                }

                else -> return false
            }
            // Redraws so the border follows the changed size and state.
            invalidate()
            return true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (owner is ErrorNotifiable) {
            // Requires a lifecycle owner in the view tree; the collector runs in that owner's
            // scope and is cancelled when this view is detached.
            errorJob = findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
                // Each emission sets the error flag, shows or hides the overlay and the action
                // button, and rebinds both click handlers to the newest callback; the border
                // reflects hasError the next time the view draws.
                ErrorNotifier.observe(owner).collect { callback ->
                    hasError = callback.hasError
                    binding.errorView.visibility = if (callback.hasError) View.VISIBLE else View.GONE
                    binding.errorActionBtn.visibility = if (callback.errorButtonText != null) View.VISIBLE else View.GONE
                    binding.errorActionBtn.text = callback.errorButtonText
                    binding.errorActionBtn.setSafeOnClickListener { callback.onClick(true) }
                    binding.errorActionIcon.setOnClickListener {
                        callback.onClick(true)
                    }
                }
            }
        }
    }

    /**
     * Kept so that detaching can cancel the collector; each later attach launches a fresh one.
     */
    private var errorJob: Job? = null

    override fun onDetachedFromWindow() {
        errorJob?.cancel()
        errorJob = null
        super.onDetachedFromWindow()
    }

    /**
     * Set from the error stream, and it wins over locked when the border colour is chosen.
     */
    var hasError = false

    /**
     * Draws the border over the children; boundsRect is reused so drawing allocates nothing, and
     * it follows the measured size after a resize.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        boundsRect.set(0, 0, measuredWidth, measuredHeight)
        when {
            hasError -> canvas?.drawRect(boundsRect, errorPaint)
            locked -> canvas?.drawRect(boundsRect, lockedPaint)
            else -> canvas?.drawRect(boundsRect, normalPaint)
        }
    }

    companion object {
        const val DEFAULT = 0

        /**
         * Declared inside the class, so these extensions can use the private setters; flipping the
         * flag there commits info and redraws before the label is refreshed.
         */
        fun SceneEditorView2.toggleLocked(binding: WidgetPopupBinding, popup: PopupWindow) {
            locked = !locked
            updateLockLabels(binding, this)
            popup.dismiss()
        }

        fun SceneEditorView2.toggleVisibility(binding: WidgetPopupBinding, popup: PopupWindow) {
            visibleOnScreen = !visibleOnScreen
            updateVisibilityLabels(binding, this)
            popup.dismiss()
        }

        @SuppressLint("SetTextI18n")
        fun updateLockLabels(binding: WidgetPopupBinding, view: SceneEditorView2) {
            // The label names the action a tap would take, so a locked widget offers unlock.
            binding.changeLockedBtn.setText(if (view.locked) R.string.widget_unlock_action else R.string.widget_lock_action)
            binding.changeLockedBtn.setCompoundDrawablesWithIntrinsicBounds(if (view.locked) R.drawable.ic_unlock else R.drawable.ic_lock, 0, 0, 0)
        }

        fun updateVisibilityLabels(binding: WidgetPopupBinding, view: SceneEditorView2) {
            // The label and icon swap with visibleOnScreen, so the entry always offers the
            // opposite of the current state.
            binding.changeVisibilityBtn.setText(if (view.visibleOnScreen) R.string.widget_show_on_broadcast_action else R.string.widget_show_to_all)
            binding.changeVisibilityBtn.setCompoundDrawablesWithIntrinsicBounds(if (view.visibleOnScreen) R.drawable.ic_widget_invisible else R.drawable.ic_widget_visible, 0, 0, 0)
        }
    }
}
