/*
 * Shows the progress of creating the broadcast described by BroadcastData and lets the user start
 * it or give it up. init inflates the layout and builds the binding. onCreate starts two
 * coroutines in fragmentScope: one renders stateFlow into pages, and the other calls
 * CreateBroadcastUseCase and turns each result on the shared createResults channel into a state.
 * The state moves from Idle through Creating or Uploading to Created or Error. acceptCreated turns
 * Created into Accepted, which closes the sheet and, unless the broadcast is scheduled, passes it
 * to onSelected. dismiss asks for confirmation while the state is a CancellableState and otherwise
 * cancels the coroutines.
 */
package com.quatenia.studio.features.broadcast

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.da.core_auth.DaAuthController2 as AuthRepository
import com.da.core_data.usecases.model.Broadcast
import com.da.core_data.usecases.utils.BackendException
import com.da.core_data.usecases.utils.Failure
import com.da.studio_core.common.interactor.CreateBroadcastUseCase
import com.quatenia.studio.BaseBottomSheetDialog
import com.quatenia.studio.BroadcastCreationState
import com.quatenia.studio.BroadcastData
import com.quatenia.studio.CancelDeclineListener
import com.quatenia.studio.CancellableState
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.DialogClickListener2
import com.quatenia.studio.BroadcastCreationState.Idle as IdleState
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.ShareDataController
import com.quatenia.studio.StateBroadcastMenuBinding
import com.quatenia.studio.StateMenuClickListener
import androidx.transition.TransitionManager as TransitionHelper
import com.quatenia.studio.showDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.quatenia.studio.BroadcastParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onSubscription
import org.kodein.di.erased.instance as erasedInstance

/**
 * onSelected receives broadcastData with the created broadcast filled in, and only on the step
 * into Accepted.
 */
class StateBroadcastMenuNew(
    context: Context,
    private val broadcastData: BroadcastData,
    private val onSelected: (BroadcastData) -> Unit
) : BaseBottomSheetDialog(context), KodeinAware, KoinComponent {

    private val binding: StateBroadcastMenuBinding

    override val kodein: Kodein by closestKodein()
    val authController: AuthRepository by inject()
    private val createBroadcastUseCase: CreateBroadcastUseCase by instance()
    private val dasRepository: DasRepository by instance()
    private val preferences: Preferences by instance()
    private val shareDateController: ShareDataController by instance()
    private val daPaymentPageUrl: String by instance(tag = "da_payment_page_url")

    private val fragmentScope = MainScope()

    /**
     * Starts as Idle. As a StateFlow, it skips a value equal to the current one and gives any new
     * collector the latest state, so the observer misses nothing even if results arrive before it
     * collects.
     */
    private val stateFlow = MutableStateFlow<BroadcastCreationState>(IdleState)

    init {
        val view = layoutInflater
            .inflate(R.layout.view_menu_creating_broadcast_new, null, false)

        // Fails with the resource name when the layout lacks an id, so a layout change shows up
        // when the sheet is built rather than later.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val titleTextView = requireChild<TextView>(R.id.broadcast_successfully_created_title_text_view)
        val cancelButton = requireChild<MaterialButton>(R.id.cancelBtn)
        // Looked up only so that a missing view fails here; the binding keeps no reference to it.
        requireChild<ImageView>(R.id.check)
        val createStageTextView = requireChild<TextView>(R.id.createStageTextView)
        requireChild<CircularProgressIndicator>(R.id.creating_broadcast_progress)
        val errorTextView = requireChild<MaterialTextView>(R.id.errorTextView)
        val flipper = requireChild<GabrielleViewFlipper>(R.id.fucking_flipper)
        val infoButton = requireChild<MaterialButton>(R.id.infoBtn)
        val repeatButton = requireChild<MaterialButton>(R.id.repeatBtn)
        val shareButton = requireChild<ImageButton>(R.id.share_button)
        val startBroadcastButton = requireChild<BroadcastStateButton>(R.id.start_broadcast_button)
        val hintTextView = requireChild<TextView>(R.id.start_broadcast_message_hint_text_view)
        requireChild<View>(R.id.swipe_down_widget_layers_menu_indicator_view)

        // The layout's root must be a LinearLayout, or this cast throws.
        binding = StateBroadcastMenuBinding(
            root = view as LinearLayout,
            broadcastSuccessfullyCreatedTitleTextView = titleTextView,
            cancelButton = cancelButton,
            createStageTextView = createStageTextView,
            errorTextView = errorTextView,
            flipper = flipper,
            infoButton = infoButton,
            repeatButton = repeatButton,
            shareButton = shareButton,
            startBroadcastButton = startBroadcastButton,
            startBroadcastMessageHintTextView = hintTextView
        )

        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both coroutines run on the main thread in launch order, with the observer queued first.
        // stateFlow's replay of the latest value covers any result that lands before the observer
        // collects.
        fragmentScope.launch { stateBroadcastMenuNewObserve() }
        fragmentScope.launch { stateBroadcastMenuNewStart() }

        binding.startBroadcastButton.setOnClickListener(StateMenuClickListener(this, 0))
        binding.cancelButton.setOnClickListener(StateMenuClickListener(this, 1))
    }

    override fun onStart() {
        super.onStart()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * super.dismiss hides the sheet first. While the state is cancellable, the question is shown
     * and fragmentScope keeps running, so creation goes on until an answer is given. Any other
     * state cancels the scope, and with it both coroutines.
     */
    override fun dismiss() {
        super.dismiss()

        val value = stateFlow.value

        if (value is CancellableState) {
            MaterialAlertDialogBuilder(context).apply {
                setMessage(R.string.state_broadcast_cancel_title)
                setPositiveButton(R.string.state_broadcast_cancel_yes, DialogClickListener2(this@StateBroadcastMenuNew, value, 1))
                setNegativeButton(R.string.state_broadcast_cancel_no, CancelDeclineListener(this@StateBroadcastMenuNew, 5))
                setCancelable(false)
            }.showDialog()
        } else {
            fragmentScope.cancel()
        }
    }

    fun showPage(position: Int) {
        try {
            // Before the sheet is attached, the parent is null and the cast throws. The error is
            // logged and the page still switches, just without animation.
            TransitionHelper.beginDelayedTransition(binding.root.parent as ViewGroup, null)
        } catch (e: Exception) {
            Log.e("StateBroadcastMenuNew", "Can't animate StateBroadcastMenuNew, e: $e")
        }

        binding.flipper.displayedChild = position
    }

    /**
     * The "yes" of the cancel question. Null means nothing was created, so the sheet closes.
     * Otherwise the broadcast created so far is deleted with the token carried in BroadcastData.
     */
    fun handleCreated(broadcast: Broadcast?) {
        // A non-null broadcast is deleted here without closing the sheet.
        if (broadcast != null) {
            dasRepository.deleteBroadcastSilently(broadcast.id, broadcastData.accessToken)
        } else {
            dismiss()
        }
    }

    /** The sheet's coroutines, which the cancel question (DialogClickListener2) cancels. */
    val scope: CoroutineScope get() = fragmentScope

    // The use case reports on this channel; it is the same instance the use case gets from Kodein.
    private val createResults: MutableSharedFlow<Any> by erasedInstance()

    /**
     * The start button: a created broadcast is accepted, which the observer hands on. Any other
     * state has nothing to start yet.
     */
    fun acceptCreated() {
        // Only Created moves forward. A second press after Accepted, or a press while creating or
        // after an error, changes nothing.
        val value = stateFlow.value
        if (value is BroadcastCreationState.Created) {
            stateFlow.value = BroadcastCreationState.Accepted(value.value)
        }
    }

    /**
     * Shows each state: the creating page (0) while the broadcast is created or its poster
     * uploaded, the created page (1) with the start and share buttons, the error page (2) with
     * the failed step's retry. An accepted broadcast closes the sheet (no longer cancellable, so
     * without a question) and, unless scheduled, goes on to be started.
     */
    private suspend fun stateBroadcastMenuNewObserve() {
        // collect never ends by itself; it stops when fragmentScope is cancelled.
        stateFlow.collect { state ->
            when (state) {
                BroadcastCreationState.Idle -> Unit
                BroadcastCreationState.Creating -> {
                    binding.createStageTextView.setText(R.string.state_broadcast_creating)
                    showPage(0)
                }
                BroadcastCreationState.Uploading -> {
                    binding.createStageTextView.setText(R.string.state_broadcast_uploading)
                    showPage(0)
                }
                is BroadcastCreationState.Created -> {
                    val broadcast = state.value
                    // A scheduled broadcast gets the scheduled title and hint; otherwise the sheet
                    // shows the created title and the start hint.
                    if (broadcast.scheduled) {
                        binding.broadcastSuccessfullyCreatedTitleTextView.setText(R.string.state_broadcast_scheduled)
                        binding.startBroadcastMessageHintTextView.setText(R.string.state_broadcast_scheduled_hint)
                    } else {
                        binding.broadcastSuccessfullyCreatedTitleTextView.setText(R.string.state_broadcast_created)
                        binding.startBroadcastMessageHintTextView.setText(R.string.state_broadcast_start_hint)
                    }
                    // The share listener is replaced on each Created, so it always shares the
                    // latest broadcast's shareUri.
                    binding.shareButton.setOnClickListener { shareDateController.launch(broadcast.shareUri) }
                    showPage(1)
                }
                is BroadcastCreationState.Accepted -> {
                    // If dismiss cancels fragmentScope, this collector is cancelled too, but
                    // onSelected below still runs because nothing suspends before it.
                    dismiss()
                    if (!state.broadcast.scheduled) {
                        // copy keeps every other field of broadcastData and adds the broadcast.
                        onSelected(broadcastData.copy(broadcast = state.broadcast))
                    }
                }
                is BroadcastCreationState.Error -> {
                    val failure = state.failure
                    binding.errorTextView.setText(
                        when (failure.reason) {
                            CreateBroadcastUseCase.Result.FailureReason.Creation -> R.string.state_broadcast_error_create
                            is CreateBroadcastUseCase.Result.FailureReason.Upload -> R.string.state_broadcast_error_upload
                        }
                    )
                    binding.infoButton.setOnClickListener {
                        // The backend's answer (a status and its message) opens the HTTP error
                        // page, whose button signs in again; any other failure shows as text.
                        val backendFailure = (failure.error as? Failure.NetworkConnection)?.takeIf { it.code != -1 }
                        val exception = backendFailure?.original as? BackendException
                        if (backendFailure != null && exception != null) {
                            HttpErrorDialog(context, backendFailure.code, exception, RetryAuthAction(this)).show()
                        } else {
                            MaterialAlertDialogBuilder(context).apply {
                                setMessage(failure.error.toString())
                                setPositiveButton(R.string.ok, null)
                            }.showDialog()
                        }
                    }
                    // The listener is replaced on each Error, so the button always retries the
                    // latest failure.
                    binding.repeatButton.setOnClickListener { failure.retry() }
                    showPage(2)
                }
            }
        }
    }

    /**
     * Asks the use case to create the broadcast from broadcastData (the mode's arg is the
     * privacy) once this coroutine listens on its channel, and turns each of its results into a
     * state.
     */
    private suspend fun stateBroadcastMenuNewStart() {
        // The field names differ from BroadcastData: the access token goes in as guestId,
        // aggregatorName as broadcastPlatform, and the whole platform request as thumbnail.
        val params = BroadcastParams(
            guestId = broadcastData.accessToken,
            broadcastPlatform = broadcastData.aggregatorName,
            title = broadcastData.title,
            description = broadcastData.caption,
            privacy = broadcastData.streamMode,
            thumbnail = broadcastData.platformRequest
        )
        // onSubscription runs the use case only after this collector is registered on
        // createResults, so results emitted right away are not lost. filterIsInstance drops values
        // of other types on the shared channel.
        createResults.onSubscription { createBroadcastUseCase(params) }
            .filterIsInstance<CreateBroadcastUseCase.Result>()
            .collect { result ->
                when (result) {
                    // Each result replaces the state; a repeated Creating or Uploading changes
                    // nothing the observer sees.
                    CreateBroadcastUseCase.Result.Creating ->
                        stateFlow.value = BroadcastCreationState.Creating
                    CreateBroadcastUseCase.Result.Uploading ->
                        stateFlow.value = BroadcastCreationState.Uploading
                    is CreateBroadcastUseCase.Result.Created ->
                        stateFlow.value = BroadcastCreationState.Created(toBroadcast(result.broadcast))
                    is CreateBroadcastUseCase.Result.Failure ->
                        stateFlow.value = BroadcastCreationState.Error(result)
                }
            }
    }

    // The backend's broadcast as the stream's model: Twitch's save-video choice comes from the
    // start menu; the start menu asks for no orientation, so the stream is not vertical.
    private fun toBroadcast(created: com.quatenia.studio.features.common.model.Broadcast) = Broadcast(
        created.externalId,
        created.id,
        created.ingestUri,
        created.platform,
        created.shareUri,
        created.streamKey,
        created.title,
        created.userId,
        created.scheduled,
        (broadcastData.platformRequest as? DasRepository.AdditionalParam.Twitch)?.saveVideo,
        false
    )
}
