/*
 * Serves as one listener object for several callback interfaces, choosing its behaviour from the
 * integer type tag given at construction and casting target to the class that tag expects. Window
 * insets set margins, padding or a height on views. The UDID callback stores a result. Activity
 * results either install a media projection or navigate on a result. Dismissal closes a dialog
 * whatever the tag is. If target does not match the tag's branch, the cast throws
 * ClassCastException.
 */
package com.quatenia.studio

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import com.quatenia.studio.features.BroadcastOverlayHost
import com.quatenia.studio.features.broadcast.MediaProjPermissionsRequestActivity
import com.quatenia.studio.features.broadcast.SpecialExternalActivity
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView
import games.my.mrgs.MRGSDevice
import org.json.JSONException
import org.json.JSONObject

class MultiActionListener(val target: Any, val type: Int) : InsetsListener, MRGSDevice.CallbackOpenUDID,
    DismissListener, PermissionCallback<ActivityResult> {

    /**
     * All five strings are dropped; the tag 7 sends result() to the advertising-client branch and
     * insets to the overlay branch.
     */
    constructor(
        client: AdvertisingClient,
        first: String?,
        second: String?,
        third: String?,
        fourth: String?,
        fifth: String?
    ) : this(client, 7)

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val owner = target
        when (type) {
            // Tag 0 sets the view's bottom margin from a dimension resource rounded to whole
            // pixels, so the view must use MarginLayoutParams.
            0 -> (owner as Context).also {
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = (it.resources.getDimension(R.dimen.audio_dialog_snackbar_margin)).roundToInt()
                v.layoutParams = params
            }

            1 -> (owner as BroadcastControlPanelView).also {
                // System bars together with the display cutout
                val typeMask = 135
                // Insets are read while ignoring visibility, so the padding stays the same when
                // bars are hidden; the top padding is always 0.
                val insets = insets.impl.getInsetsIgnoringVisibility(typeMask)
                it.setPadding(insets.left, 0, insets.right, insets.bottom)
            }

            else -> (owner as BroadcastOverlayHost).also {
                // System bars
                val insets = insets.impl.getInsetsIgnoringVisibility(7)
                // Any tag other than 0 or 1 sizes the overlay's root to the height of the bottom
                // system-bar inset.
                val root = it.binding.root as View
                val layoutParams = root.layoutParams as ViewGroup.LayoutParams
                layoutParams.height = insets.bottom
                root.layoutParams = layoutParams
            }
        }
        // The insets declared inside the branches only shadow the parameter there, so the received
        // insets are returned unchanged.
        return insets
    }

    override fun result(result: String?) {
        val owner = target
        when (type) {
            // The retrieved flag is set even when result is null, so a null UDID still counts as
            // fetched.
            2 -> (owner as OpenUdidFetcher).also {
                it.openUdidCached = result
                it.openUdidRetrieved = true
            }

            else -> {
                owner as AdvertisingClient
                try {
                    JSONObject()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }
                // This branch always ends in a NullPointerException
                throw NullPointerException()
            }
        }
    }

    /**
     * The tag is not checked here, so target must be a BaseFullscreenDialog whenever this is
     * called.
     */
    override fun onDismiss() {
        (target as BaseFullscreenDialog).dismiss()
    }

    override fun onActivityResult(result: ActivityResult) {
        val owner = target

        when (type) {
            // On RESULT_OK a projection is built from the returned intent; any other code, and any
            // exception (including a missing intent hitting !!), stores null instead. The finally
            // block ends the task in every case.
            6 -> (owner as MediaProjPermissionsRequestActivity).also {
                val mediaProjectionControllerLazy = it.mediaProjectionControllerLazy
                try {
                    Log.i("MediaProjPermissionsRequestActivity", "Permissions granted")
                    if (result.resultCode == Activity.RESULT_OK) {
                        mediaProjectionControllerLazy.value.setProjection(
                            it.mediaProjectionManagerLazy.value.getMediaProjection(
                                result.resultCode,
                                result.data!!
                            )
                        )
                    } else {
                        mediaProjectionControllerLazy.value.setProjection(null)
                    }
                } catch (e: Exception) {
                    Log.e("MediaProjPermissionsRequestActivity", e.toString())
                    mediaProjectionControllerLazy.value.setProjection(null)
                } finally {
                    it.finishAndRemoveTask()
                }
            }

            else -> (owner as SpecialExternalActivity).also {
                Log.d(it.javaClass.toString(), "SpecialExternalActivity activityForResult = $result")
                // The flag is set before navigating, and only RESULT_CANCELED counts as
                // cancellation, so any other code, RESULT_OK included, leads to ResultOk with a
                // message built from the result.
                it.hasReceivedResult = true

                if (result.resultCode == Activity.RESULT_CANCELED) {
                    it.navigator.navigate(ResultCanceled)
                } else {
                    it.navigator.navigate(ResultOk(it.createMessage(result)))
                }
                it.finishAndRemoveTask()
            }
        }
    }
}
