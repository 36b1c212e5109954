/*
 * Turns touch events on a SceneEditorView into dragging and pinch resizing. One finger moves the
 * view while keeping the offset it started with. A second finger more than 10 px from the first
 * switches to scaling, which grows width and height together along the owner's aspect ratio. The
 * mode and pinch state persist in fields across events, and lifting any finger ends the gesture.
 */
package com.quatenia.studio.features.editor

import android.view.MotionEvent
import android.view.View
import com.quatenia.studio.features.editor.SceneEditorView2.TouchMode
import kotlin.math.roundToInt
import kotlin.math.sqrt

class WidgetTouchListener(private val sceneView: SceneEditorView) : View.OnTouchListener {
    private var touchMode = TouchMode.NONE
    private var startPinchDistance = 0f
    private var lastPinchDelta = 0f
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // A locked editor swallows every event without acting on it.
        if (sceneView.locked) return true

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only unlocked widgets can be dragged. Returning false hands the gesture on, and
                // its later events no longer reach this listener.
                if (!sceneView.info.locked) {
                    // Keeping the offset stops the view from jumping under the finger. For
                    // example, x 100 and rawX 130 give an offset of -30, so a finger at 180 puts
                    // the view at 150.
                    touchOffsetX = sceneView.x - event.rawX
                    touchOffsetY = sceneView.y - event.rawY
                    touchMode = TouchMode.MOVE
                } else return false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                startPinchDistance = pointerDistance(event)
                lastPinchDelta = 0f
                // Fingers 10 px apart or closer leave the mode as it was.
                if (startPinchDistance > 10f) {
                    touchMode = TouchMode.SCALE
                }
            }

            MotionEvent.ACTION_MOVE -> {
                when (touchMode) {
                    TouchMode.MOVE -> {
                        sceneView.apply {
                            y = event.rawY + touchOffsetY
                            x = event.rawX + touchOffsetX
                            updateInfo()
                        }
                    }

                    TouchMode.SCALE -> {
                        if (event.pointerCount == 2) {
                            val currentDistance = pointerDistance(event)
                            val delta = (currentDistance - startPinchDistance)
                            // dragAmount is the change since the previous move. The width then
                            // changes by dragAmount times the owner's width/height and the height
                            // by dragAmount; with a 1920x1080 owner, a 9 px pinch adds 16 to the
                            // width and 9 to the height.
                            val dragAmount = delta - lastPinchDelta
                            lastPinchDelta = delta
                            // Новый размер считается с учётом пропорций владельца
                            val scaleFactor = sceneView.owner.layoutParams.let { params ->
                                (params.width.toFloat() / params.height.toFloat()) * dragAmount + sceneView.layoutParams.width to dragAmount + sceneView.layoutParams.height
                            }
                            // A move that would go below minSize in either side is dropped, though
                            // lastPinchDelta has already counted it.
                            if (scaleFactor.first < sceneView.minSize || scaleFactor.second < sceneView.minSize) {
                                return true
                            }
                            // Both sides are then recomputed from the owner's size, so the widget
                            // takes the owner's exact proportions. For example, a candidate width
                            // of 960 on a 1920x1080 owner gives a ratio of 0.5 and a size of
                            // 960x540.
                            val scaleFactorValue =
                                scaleFactor.first / sceneView.owner.layoutParams.width.toFloat()
                            sceneView.layoutParams = sceneView.layoutParams.apply {
                                width =
                                    (sceneView.owner.layoutParams.width * scaleFactorValue).roundToInt()
                                height =
                                    (sceneView.owner.layoutParams.height * scaleFactorValue).roundToInt()
                            }

                            sceneView.updateInfo()
                        }
                    }

                    TouchMode.NONE -> {}
                }
            }

            MotionEvent.ACTION_UP -> {
                touchMode = TouchMode.NONE
            }

            MotionEvent.ACTION_POINTER_UP -> {
                touchMode = TouchMode.NONE
            }

            else -> return false
        }

        // Every handled event ends in a redraw; unhandled actions return false before reaching it.
        sceneView.invalidate()
        return true
    }

    private fun pointerDistance(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)

        return sqrt(x * x + y * y)
    }
}
