/*
 * An abstract FrameLayout is the base for camera preview widgets: it registers with the shared
 * CameraController while attached and shows a dialog for camera errors. Attaching clears the error
 * through onCameraError(null), appends the widget to cameraViews and reruns setup with the whole
 * list. Detaching removes it and reruns setup, so a widget's place in cameraViews decides which
 * camera id it gets. Subclasses react to errors and to preview flipping; tapping the error tag
 * opens the dialog, whose neutral button reverses the camera order.
 */
package com.quatenia.studio.core.platform.view.widget.camera

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.quatenia.studio.AlertDialogBuilder
import com.quatenia.studio.AlertDialogParams
import com.quatenia.studio.Params
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.Surfaces
import com.quatenia.studio.getDefaultParams
import com.quatenia.studio.showDialog
import kotlinx.coroutines.flow.MutableStateFlow
import com.quatenia.studio.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import java.util.ArrayList

abstract class CameraWidget(context: Context) : FrameLayout(context), KodeinAware {
    override val kodein: Kodein by closestKodein()
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val cameraController: CameraController by instance()
    val preferences: Preferences by instance()
    var lastParams: Params = getDefaultParams()
    val surfaceState2 = MutableStateFlow(Surfaces(0, ArrayList(), Size(0, 0)))
    protected var lastError: Throwable? = null
    protected var errorCount = 0
    protected var hasPendingError = false
    /**
     * Clicking this tag opens the error dialog, through the listener set in init.
     */
    private val errorTag = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_widget_error_tag)
    }
    private val errorIconSize = resources.getDimensionPixelSize(R.dimen.camera_error_icon_size)
    /**
     * Read once at construction, so a later change to the preference is not seen by this instance;
     * the cast needs the injected Preferences to be a PreferencesImpl.
     */
    private var isFrontCamFlipped =
        (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_front_cam_flipped", false)
    private val errorIconMargin = resources.getDimensionPixelSize(R.dimen.camera_error_icon_margin)
    override val kodeinTrigger
        get() = null

    abstract fun onPreviewFlipped(isFlipped: Boolean)

    abstract fun onCameraError(throwable: Throwable?)

    init {
        errorTag.setOnClickListener(this::onErrorIconClicked)
        pivotX = 0f
        pivotY = 0f

        setBackgroundColor(Color.BLACK)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Any error shown from an earlier attachment is cleared before the camera is set up again.
        onCameraError(null)

        val controller = cameraController
        // The widget is added before setup, and toList() passes a copy, so later edits to
        // cameraViews do not change the list that setup is using.
        controller.cameraViews.add(this)
        controller.setupCamerasInternal(controller.cameraViews.toList())
    }

    /**
     * Final, so a subclass cannot skip unregistering from the controller.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        val controller = cameraController
        // Later widgets move down one place; with widgets W1 and W2, detaching W1 lets W2 take the
        // first camera id.
        controller.cameraViews.remove(this)
        controller.setupCamerasInternal(controller.cameraViews.toList())
    }

    fun showErrorDialog() {
        // The dialog is shown only once an error has been recorded.
        if (lastError == null) return

        val message = resources.getString(R.string.camera_error_common_msg)
        val builder = AlertDialogBuilder(context)
        val dialogParams = builder.params as AlertDialogParams
        dialogParams.title = dialogParams.context.getText(R.string.error)
        dialogParams.message = message
        builder.setPositiveButton(R.string.ok, null)

        // Sets the cameras up again with their order reversed
        val reloadListener = DialogInterface.OnClickListener { _, _ ->
            val controller = cameraController
            // For example, the order [A, B] becomes [B, A], so each widget is set up with the
            // other camera.
            controller.frontCameraIds.reverse()
            controller.setupCamerasInternal(controller.cameraViews.toList())
        }
        dialogParams.neutralButtonText = dialogParams.context.getText(R.string.update_camera_error_btn)
        dialogParams.neutralButtonListener = reloadListener
        // The dialog cannot be dismissed without choosing OK or the reload button.
        dialogParams.cancelable = false
        showDialog(builder)
    }

    private fun onErrorIconClicked(view: View) {
        showErrorDialog()
    }
}
