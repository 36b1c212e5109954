package com.quatenia.studio.core.component.service

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.doOnAttach
import com.quatenia.studio.LifecycleScopes
import com.quatenia.studio.PositionEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The small round button of the screen broadcast, in an overlay window of its own: dragged by
 * touch, tapped to open or close the overlay (the click listener its owner sets). It adds itself
 * to the WindowManager; its owner removes it.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class OverlayButton(context: Context) : FrameLayout(context) {

    /** Holds whether the button should be shown; the button follows it while attached. */
    class Controller {
        val visibilityState = MutableStateFlow(true)
    }

    val controller = Controller()

    val binding: OverlayButtonBinding = OverlayButtonBinding.inflate(LayoutInflater.from(context), this)

    // One slot, dropping the oldest: a slow collector misses moves but always gets the last event.
    val positionEvents = MutableSharedFlow<PositionEvent>(
            extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT).apply {
        gravity = Gravity.TOP or Gravity.START
    }

    // The window position and the finger's screen position when the current drag began.
    private var downX = 0
    private var downY = 0
    private var downRawX = 0f
    private var downRawY = 0f

    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            downX = layoutParams.x
            downY = layoutParams.y
            downRawX = e.rawX
            downRawY = e.rawY
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean = performClick()

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            layoutParams.x = downX + (e2.rawX - downRawX).toInt()
            layoutParams.y = downY + (e2.rawY - downRawY).toInt()
            if (isAttachedToWindow) {
                windowManager.updateViewLayout(this@OverlayButton, layoutParams)
            }
            positionEvents.tryEmit(PositionEvent.Moved(layoutParams.x + width / 2, layoutParams.y + height / 2))
            return true
        }
    })

    init {
        // Every touch goes to the gesture detector; lifting the finger also ends the drag.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                positionEvents.tryEmit(PositionEvent.Released)
            }
            gestureDetector.onTouchEvent(event)
        }
        // Follows the controller from the first attach until the button leaves its window.
        doOnAttach {
            LifecycleScopes.forView(this).launch { collectOverlayVisibility() }
        }
        windowManager.addView(this, layoutParams)
    }

    /** Shows or hides the button (through the controller, so it also holds while detached). */
    fun setOnOverlayVisibility(isVisible: Boolean) {
        controller.visibilityState.value = isVisible
    }

    /** The settings' floating-button switch; off, the button stays hidden whatever the overlay asks. */
    private var prefStateVisible = true

    fun setPrefStateVisibility(isVisible: Boolean) {
        prefStateVisible = isVisible
        updateVisibility(controller.visibilityState.value)
    }

    fun updateVisibility(isVisible: Boolean) {
        visibility = if (isVisible && prefStateVisible) View.VISIBLE else View.GONE
    }

    /** Marks the button while the overlay it opens is shown. */
    fun setOpen(isOpen: Boolean) {
        binding.icon.isActivated = isOpen
    }

    fun setLoading(isLoading: Boolean) {
        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /** Greys the icon while streaming is not allowed; the button can still be tapped. */
    fun setStreamingEnabled(isEnabled: Boolean) {
        binding.icon.isEnabled = isEnabled
    }
}
