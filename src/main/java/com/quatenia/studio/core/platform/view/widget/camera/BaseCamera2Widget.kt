/*
 * An abstract FrameLayout base for camera widgets that gets a CameraController and Preferences
 * from Kodein and keeps the controller's shared cameraViews list in step with the view's
 * attachment. On attach it clears any stored error, adds itself to that list and asks the
 * controller to set up cameras for a copy of it. On detach it removes itself and asks for setup
 * again. updateError either passes the error state to an ErrorNotifier or shows a tappable error
 * icon.
 */
package com.quatenia.studio.core.platform.view.widget.camera

import android.content.Context
import android.graphics.Color
import android.util.Size
import android.view.Surface
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import com.quatenia.studio.ErrorNotifiable
import com.quatenia.studio.ErrorNotifier
import com.quatenia.studio.LifecycleHelper
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.ViewUtils
import com.quatenia.studio.features.editor.WidgetErrorState as ErrorCallbackAction
import com.gitlab.aldato.libgstreaming.SceneWidget
import kotlinx.coroutines.flow.MutableStateFlow
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

abstract class BaseCamera2Widget(context: Context) : FrameLayout(context), KodeinAware {

    override val kodeinTrigger: KodeinTrigger?
        get() = null

    override val kodein: Kodein by closestKodein()

    override val kodeinContext: KodeinContext<*>
        get() = AnyKodeinContext

    private val cameraController: CameraController by instance()

    val preferences: Preferences by instance()

    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Built from this widget by LifecycleHelper when the object is constructed.
     */
    var lastParams: SceneWidget.Params = LifecycleHelper.createParams(this)

    /**
     * Starts with aa 0, no surfaces and a 0x0 size until real surfaces are emitted.
     */
    val surfaceState2: MutableStateFlow<Surfaces> = MutableStateFlow(
        Surfaces(
            aa = 0,
            surfaces = ArrayList(),
            size = Size(0, 0)
        )
    )

    protected val errorIconSize: Int = resources.getDimensionPixelSize(R.dimen.camera_error_icon_size)
    protected val errorIconMargin: Int = resources.getDimensionPixelSize(R.dimen.camera_error_icon_margin)

    /**
     * Read once at construction, so a later preference change does not update this field.
     */
    protected var preferenceFlag = preferences.isMirrored

    private val errorIcon = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_widget_error_tag)
        setOnClickListener { onErrorIconClick() }
    }

    // Reverses the camera order and re-applies the controller to the attached widgets.
    private fun onErrorIconClick() = cameraController.run {
        // Reverses the controller's shared list in place, so the next setup sees the new order for
        // every attached widget.
        frontCameraIds.reverse()
        setupCamerasInternal(cameraController.cameraViews.toList())
    }

    protected var error: Throwable? = null

    protected var retryCount = 0

    protected var disabled = false

    init {
        LifecycleHelper.register(this)
        setBackgroundColor(Color.BLACK)
    }

    /**
     * Only records the flag; subclasses that override it decide what disabled means.
     */
    open fun setActive(active: Boolean) {
        this.disabled = !active
    }

    open fun updateError(error: Throwable?) {
        this.error = error
        // Removing first means repeated calls never add the icon twice, and a cleared error leaves
        // no icon.
        removeView(errorIcon)
        // ErrorNotifiable widgets get a notifier action instead of the icon: its flag is true when
        // error is non-null, and its action opens the dialog.
        if (this is ErrorNotifiable) {
            ErrorNotifier[this].show(
                ErrorCallbackAction(error != null, null) { showErrorDialog() }
            )
        } else if (error != null) {
            addView(
                errorIcon, LayoutParams(errorIconSize, errorIconSize).apply {
                    // The left margin is half of the top margin, for example 8 and 16 when
                    // errorIconMargin is 16.
                    setMargins(
                        errorIconMargin / 2, errorIconMargin, 0, 0
                    )
                }
            )
        }
        // Schedules a redraw 100 ms later.
        postInvalidateDelayed(100)
    }

    fun showErrorDialog() {
        // Does nothing when no error is stored.
        error?.let {
            val message = resources.getString(R.string.camera_error_common_msg)
            val builder = AlertDialogBuilder(context)
            builder.setTitle(R.string.error)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.ok, null)
            // The negative button reruns camera setup for every widget still in cameraViews.
            builder.setNegativeButton(R.string.update_camera_error_btn) { _, _ ->
                cameraController.setupCamerasInternal(cameraController.cameraViews.toList())
            }
            builder.setCancelable(false)
            ViewUtils.showDialog(builder)
        }
    }

    data class Surfaces(
        val aa: Int,
        val surfaces: List<Surface>,
        val size: Size
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateError(null)
        cameraController.cameraViews.add(this)
        cameraController.setupCamerasInternal(cameraController.cameraViews.toList())

    }

    /**
     * Declared final, so a subclass cannot leave a detached widget in the controller's list.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraController.cameraViews.remove(this)
        cameraController.setupCamerasInternal(cameraController.cameraViews.toList())
    }

}
