/*
 * Declares an abstract callback that mixes view-drag hooks with message decoding, encoding and
 * body validation that subclasses supply. A few hooks have empty or zero defaults, and isSuccess
 * relies on validateBody. The companion holds stateless helpers: checks on integer state codes,
 * handling of a failed transfer request through shared queues and a listener, and showing a dialog
 * as an application overlay.
 */
package com.quatenia.studio

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import com.google.protobuf.InvalidProtocolBufferException
import games.my.mrgs.MRGSLog
import games.my.mrgs.MRGSMap
import games.my.mrgs.internal.MRGSTransferManager.MRGSTransferException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class ViewDragCallback {
    abstract fun onViewDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

    open fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {}

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    abstract fun tryCaptureView(view: View, pointerId: Int): Boolean

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeMessage(bytes: ByteArray, offset: Int, length: Int): String

    abstract fun encodeMessage(message: String, bytes: ByteArray, offset: Int, length: Int): Int

    open fun getViewHorizontalDragRange(child: View?): Int = 0

    open fun getViewVerticalDragRange(): Int = 0

    /**
     * Success means validateBody returned exactly 0; any other value counts as failure.
     */
    open fun isSuccess(bytes: ByteArray, offset: Int, length: Int): Boolean =
        validateBody(bytes, offset, length) == 0

    open fun onIdle() {}

    abstract fun validateBody(bytes: ByteArray, offset: Int, length: Int): Int

    /**
     * Only the first type argument of the runtime class's direct superclass is read, so that
     * superclass must be declared with type arguments or the cast throws ClassCastException.
     */
    fun getTypeArgument(): Type {
        val genericSuperclass = javaClass.genericSuperclass
        return  (genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    companion object {
        fun isSettlingState(state: Int): Boolean {
            // Only the codes 2, 7 and 3 count; every other value is false.
            return state == 2 || state == 7 || state == 3
        }

        /**
         * State 5 may move to any other state, 6 to anything but 6 or 5, and 4 to any other state.
         * State 3 may move only to 2, 7, 1 or 8, and 2 only to 1 or 8. All other pairs, same-state
         * moves included, return false: 3→2 is true but 2→3 is false.
         */
        fun isValidTransition(fromState: Int, toState: Int): Boolean {
            var fromState = fromState
            if (fromState == 5) {
                if (toState != 5) {
                    return true
                }
                fromState = 5
            }
            if (fromState == 6) {
                if (toState != 6 && toState != 5) {
                    return true
                }
                fromState = 6
            }
            if (fromState == 4 && toState != 4) {
                return true
            }
            if (fromState == 3 && (toState == 2 || toState == 7 || toState == 1 || toState == 8)) {
                return true
            }
            return fromState == 2 && (toState == 1 || toState == 8)
        }

        fun handleTransferError(request: HttpRequestData, code: Int, exception: MRGSTransferException) {
            MRGSLog.vp("exception = " + exception.localizedMessage)
            // The request leaves the sending queue first and is put back into the buffer only when
            // it is retryable and the code is neither 400 nor 404. A retryable request that got
            // 404 is therefore dropped.
            MrgsTransferManager.sendingQueue.remove(request)
            if (request.retryable && code != 400 && code != 404) {
                MrgsTransferManager.sendingBuffer.add(request)
            }
            val data = TextWeighter.buildRequestParams(request)
            // The listener is told in every case, requeued or not; the "params" entry must be an
            // MRGSMap or null, or the cast throws.
            MrgsTransferManager.listener.onError(data, exception.message, data.get("params") as MRGSMap?)
        }

        fun showDialog(builder: DialogBuilder) {
            val dialog: Dialog = builder.create()
            val window = dialog.window

            if (window != null) {
                // The overlay window type lets the dialog show above other apps, which Android
                // permits only when the app has overlay permission. A dialog without a window is
                // shown unchanged.
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
            dialog.show()
        }
    }
}
