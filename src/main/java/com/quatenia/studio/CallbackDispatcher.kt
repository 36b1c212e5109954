/*
 * Routes every value emitted by a flow to one handler, chosen once by the integer kind given at
 * construction, and casts both the value and the owner to the types that handler needs. The
 * handlers react to picked images, broadcast state changes, settings keys, auth results, chat
 * messages, media projections, bitmap updates and render modes by updating views, preferences,
 * dialogs or the streaming pipeline. Kind and owner must belong together: a mismatched pair fails
 * with a ClassCastException on the first emission. Kind 9 is different: it stores one value into a
 * Ref holder and rejects any later value.
 */
package com.quatenia.studio

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.projection.MediaProjection
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.android.installreferrer.api.InstallReferrerClient
import com.da.core_auth.AuthStateController
import com.da.core_auth.ChatAuthResult
import com.da.core_auth.DaUserAuthResult
import com.da.core_auth.DaUserCancelled
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.component.service.OverlayButton
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.core.platform.view.screen.BaseWatermarkWidget
import com.quatenia.studio.core.platform.view.widget.SceneImageViewWidget
import com.quatenia.studio.core.platform.view.widget.WidgetView
import com.quatenia.studio.features.auth.da.DaAuthDialog
import com.quatenia.studio.features.broadcast.BroadcastLiveState
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.BroadcastStatusView
import com.quatenia.studio.features.broadcast.GetPictureRequestActivity
import com.quatenia.studio.features.broadcast.camera.chat.activity.ChatActivity
import com.quatenia.studio.features.broadcast.camera.chat.activity.ChatAggregatorController
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView
import com.quatenia.studio.features.settings.broadcast.BroadcastSettingsDialog
import com.quatenia.studio.features.BroadcastErrorOverlay
import com.gitlab.aldato.libgstreaming.RenderMode
import com.quatenia.studio.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Flow collector whose reaction is chosen by [kind]; [owner] is the object the chosen handler works on.
 */
class CallbackDispatcher(
    val owner: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Because kind is fixed per instance, every emission on one collector goes to the same branch.
     * Any kind outside 0 to 15 takes the final branch, which expects a String.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> fanOut_processFrame_lr(value as ResultOk)
            1 -> fanOut_model2Id(value as BroadcastDraft?)
            2 -> fanOut_id2Model(value as BroadcastMode)
            3 -> fanOut_sign(value as String)
            4 -> fanOut_model2State(value as AbstractPlaceholder)
            5 -> fanOut_emit(value as AbstractPlaceholder)
            6 -> fanOut_list(value as AddAction?)
            7 -> fanOut_pixel(value as EmptyBase3?)
            8 -> fanOut_previousValue(value as AbstractPlaceholder?)
            9 -> {
                // Only a single element may arrive; a second one is rejected
                val ref = owner as Ref.ObjectRef<Any?>
                // NOT_SET is a sentinel meaning nothing has been stored yet. The check uses
                // identity (!==), and any emitted value replaces the sentinel, including null, so
                // a second emission throws even when the first value was null.
                if (ref.element !== StringUtils.NOT_SET) {
                    throw IllegalArgumentException("Flow has more than one element")
                }
                ref.element = value
            }
            10 -> fanOut_timeout(value as MediaProjection)
            11 -> fanOut_length(value as Unit)
            12 -> fanOut_toString(value as AbstractPlaceholder)
            13 -> fanOut_hasNext(value as Pair<Bitmap?, Matrix>)
            14 -> fanOut_testIMG(value as Pair<Bitmap?, Matrix>)
            15 -> fanOut_to(value as RenderMode)
            else -> {
                // The value is treated as a changed preference key. Only the two listed keys
                // refresh the ChatActivity owner, and every other key is ignored.
                val tag = value as String
                if (tag.contentEquals("is_fullscreen_activity") ||
                    tag.contentEquals("is_show_background_activity")
                ) {
                    (owner as ChatActivity).refresh()
                }
            }
        }
    }

    private fun fanOut_processFrame_lr(result: ResultOk) {
        // A null Uri means nothing was picked, and the handler then does nothing.
        val uri = result.value as Uri?
        if (uri != null) {
            val dialog = owner as BroadcastSettingsDialog
            val context = dialog.context
            // The read grant is made persistable before the Uri is saved, so the stored image
            // stays readable after a restart. If canPersist returns false, nothing is loaded or
            // stored.
            if (GetPictureRequestActivity.canPersist(context, uri)) {
                dialog.context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                dialog.loadPosterImage(uri)
                // apply() writes the pref asynchronously, so the write does not block the caller.
                val editor = (dialog.preferences as SecureAppPreferences).sharedPreferences.edit()
                editor.putString("pause_image_uri", uri.toString())
                editor.apply()
            }
        }
    }

    /**
     * Every entry in bottomOffsetPx is closed first. Then both repositories get endTime when a
     * draft exists and desiredFormat when the draft is null.
     */
    private fun fanOut_model2Id(draft: BroadcastDraft?) {
        val streamersRepo = owner as AuthStateController
        streamersRepo.streamersRepository.bottomOffsetPx.values.forEach { it.close() }
        val calendarRepo = streamersRepo.calendarRepository
        val subscriptionsRepo = streamersRepo.subscriptionsRepository
        if (draft != null) {
            LoadFailedContent.endTime(subscriptionsRepo)
            LoadFailedContent.endTime(calendarRepo)
        } else {
            LoadFailedContent.desiredFormat(subscriptionsRepo)
            LoadFailedContent.desiredFormat(calendarRepo)
        }
    }

    /**
     * Only ordinals 0 and 1 act; any other mode is ignored.
     */
    private fun fanOut_id2Model(mode: BroadcastMode) {
        val modeVal = mode.ordinal
        val controller = owner as AvatarController
        when (modeVal) {
            0 -> {
                val context = controller.appContext
                val intent = Intent(context, AvatarActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                // application context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            1 -> {
                val activity = controller.activity
                // The field is cleared before finishAndRemoveTask, so the controller does not keep
                // a reference to the finishing activity. The later null assignment repeats the
                // same clear.
                controller.activity = null
                activity?.finishAndRemoveTask()
                controller.activity = null
            }
        }
    }

    private fun fanOut_sign(value: String) {
        val key = value
        if (key.contentEquals("is_screencast_watermark_enabled")) {
            (owner as BaseWatermarkWidget).updateWatermark()
        }
    }

    /**
     * There are two passes over the same state. The first sets the button icon state, and the
     * second clears the busy flag on disconnect. Idle, FatalError and ErrorState change nothing
     * here.
     */
    private fun fanOut_model2State(state: AbstractPlaceholder) {
        val stateVal = state
        val view = owner as BroadcastControlPanelView
        val binding = view.broadcastControls
        when (stateVal) {
            is IdleState -> {}
            is DisconnectedState -> {
                (binding.binding.button as BroadcastStateButton).setState(BroadcastStateButton.State.STOPPED)
            }
            is FatalError -> {}
            // StartedState is matched by equality, not with is, because it is a single object.
            StartedState -> {
                (binding.binding.button as BroadcastStateButton).setState(BroadcastStateButton.State.STARTED)
            }
            is ErrorState -> {}
        }
        when (stateVal) {
            is IdleState -> {}
            is DisconnectedState -> {
                view.setItemBusy(false)
            }
            is FatalError -> {}
            StartedState -> {}
            is ErrorState -> {}
        }
    }

    private fun fanOut_emit(value: AbstractPlaceholder) {
        // The status text is refreshed from the mapped signal for every state, before visibility
        // is decided.
        val signal = ChatAuthConfig.setChatAuthClickHandler(value)
        val statusControls = owner as BroadcastStatusView
        BroadcastStatusView.setText(statusControls, signal)
        val state = value
        when (state) {
            is DisconnectedState -> {
                statusControls.visibility = View.GONE
                statusControls.focusEventFlag = 0
            }
            StartedState -> {
                statusControls.visibility = View.VISIBLE
                val handler = statusControls.closeRunnable
                // Pending callbacks are dropped before resetView is posted again, so repeated
                // starts leave a single reset 1000 ms after the latest start, stamped in
                // trackSession.
                handler.removeCallbacksAndMessages(null)
                statusControls.trackSession = System.currentTimeMillis()
                handler.postDelayed(statusControls.resetView, 1000L)
                statusControls.focusEventFlag = 0
            }
            is ErrorState -> {
                // An error keeps the current visibility and only records the error code. Idle and
                // FatalError leave every field unchanged.
                statusControls.focusEventFlag = state.errorCode
            }
        }
    }

    private fun fanOut_list(draft: AddAction?) {
        // A null value fails this check and is ignored.
        if (draft is AddAction) {
            val controller = owner as ChatAggregatorController
            // The timestamp is updated only for messages whose author equals the stored account
            // name, that is, messages sent by this account.
            if ((draft.message as ChatMessage).author ==
                (controller.sessionStore as SecureAppPreferences).accountName
            ) {
                controller.prepareBuffers = System.currentTimeMillis()
            }
        }
    }

    /**
     * ChatAuthResult is not expected here and throws. Null and any other result types fall through
     * without effect.
     */
    private fun fanOut_pixel(result: EmptyBase3?) {
        if (result is ChatAuthResult) {
            throw Exception("Should not be called")
        }
        if (result is DaUserAuthResult) {
            val value = result.daUser
            val dialog = owner as DaAuthDialog
            // A missing user counts as a failed request: the web view is shown again and an error
            // dialog is displayed.
            if (value == null) {
                DaAuthDialog.showAuthWebView(dialog)
                val builder = MaterialAlertDialogBuilder(dialog.context)
                builder.setMessage(R.string.da_user_request_failed)
                    .setPositiveButton(R.string.ok, null)
                builder.showDialog()
            } else {
                val prefs = dialog.daAuthController
                // The flag is saved before the referrer connection starts, so the referrer lookup
                // runs at most once even if the connection later fails. Exceptions are only
                // logged, so the dialog still closes.
                val isInstallHandled = (prefs.value as SecureAppPreferences).sharedPreferences
                    .getBoolean("is_install_handled", false)
                if (!isInstallHandled) {
                    val handler = (prefs.value as SecureAppPreferences).sharedPreferences.edit()
                    handler.putBoolean("is_install_handled", true)
                    handler.apply()
                    try {
                        val client = InstallReferrerClient.newBuilder(dialog.context).build()
                        client.startConnection(CompositeListener(client, dialog, 15, false))
                    } catch (e: Exception) {
                        Log.e("InstallReferrerClient", "getAndSendReferrer failed: $e")
                    }
                }
                // The dialog is dismissed after any successful login, whether or not the referrer
                // lookup ran.
                dialog.dismiss()
            }
        } else if (result is DaUserCancelled) {
            // A cancelled login brings the auth web view back instead of closing the dialog.
            DaAuthDialog.showAuthWebView(owner as DaAuthDialog)
        }
    }

    private fun fanOut_previousValue(state: AbstractPlaceholder?) {
        // Only FatalError opens the overlay; null and every other state are ignored.
        if (state is FatalError) {
            val dialog = owner as BroadcastErrorOverlay
            BroadcastErrorOverlay.Companion.showBroadcastError(dialog, state)
        }
    }

    private fun fanOut_toString(state: AbstractPlaceholder) {
        val stateValue = state
        val button = owner as OverlayButton
        val indicator = button.binding.indicator as ImageView
        // The indicator is shown only for a connected state whose mapped level is Bad. INVISIBLE
        // hides the indicator while keeping its layout space.
        if (stateValue is DisconnectedState) {
            indicator.visibility = View.INVISIBLE
        } else {
            val signal = ChatAuthConfig.setChatAuthClickHandler(stateValue)
            if (signal.level == BroadcastLiveState.Level.Bad) {
                indicator.visibility = View.VISIBLE
            } else {
                indicator.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The Unit value carries no data and only triggers the dialog. The owner must be a Context.
     */
    private fun fanOut_length(value: Unit) {
        val notificationText = (owner as Context).getString(R.string.chat_source_token_changed_title)
        val body = (owner as Context).getString(R.string.chat_source_token_changed_body)
        val builder = MaterialAlertDialogBuilder(owner as Context)
        builder.setTitle(notificationText)
            .setMessage(body)
            .setPositiveButton(R.string.ok, NoOpListener)
            .setCancelable(false)
        builder.showDialog()
    }

    private fun fanOut_timeout(projection: MediaProjection) {
        val closeControls = owner as GStreamingController
        // Nothing happens unless redirectUrl is set. Otherwise the current session is torn down
        // and reconnected with the new projection.
        if (closeControls.redirectUrl != null) {
            val songKey = closeControls.streaming
            songKey.mediaRunner.stop()
            val tracker = songKey.statsTracker
            Log.d("PRTMPStreamer", "PRTMP disconnect()")
            tracker.amount = true
            val socket = tracker.socket
            // The executor is shut down only when sslConfigured is non-null and the executor
            // exists. The socket is closed in every case.
            if (socket.sslConfigured != null) {
                val executor = socket.executor
                if (executor != null) {
                    executor.shutdownNow()
                }
            }
            socket.close(true)
            val config = songKey.mediaConfigs
            // The audio config is rebuilt with the new projection, keeping its enabled flag,
            // sample rate and the field named unicode. The video config is reused as it is.
            val audioConfig = AudioConfig(
                config.audio.enabled,
                projection,
                config.audio.sampleRate,
                config.audio.unicode
            )
            val config2 = MediaConfigs(
                audioConfig,
                config.video
            )
            songKey.mediaConfigs = config2

            val uri = songKey.uri
            // The connection is reopened to the same uri with the rebuilt config, which is also
            // stored on the streamer first.
            songKey.connect(uri, config2, 2000L)
        }
    }

    private fun fanOut_hasNext(originalBitmap: Pair<Bitmap?, Matrix>) {
        val slot = owner as SceneImageViewWidget
        slot.setValue()
        // The flag is computed from the owner and the new bitmap-and-matrix pair. invalidate()
        // then schedules a redraw with the result.
        slot.showFlowchart = StringUtils.isEqual(slot, originalBitmap)
        slot.invalidate()
    }

    private fun fanOut_testIMG(originalBitmap: Pair<Bitmap?, Matrix>) {
        val widget = owner as WidgetView
        widget.resetTargetDuration()
        // This is the same pattern as the scene widget, but the result is stored in img0Bitmap
        // after resetTargetDuration.
        widget.img0Bitmap = StringUtils.isEqual(widget, originalBitmap)
        widget.invalidate()
    }

    private fun fanOut_to(value: RenderMode) {
        val ordinal = value.ordinal
        val service = owner as StreamingService
        // Ordinal 0 calls refresh(true) and ordinal 1 calls refresh(false); any other render mode
        // is ignored.
        when (ordinal) {
            0 -> service.refresh(true)
            1 -> service.refresh(false)
        }
    }
}
