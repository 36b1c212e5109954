/*
 * Feedback screen where the user types a message and the action button sends it. The button builds
 * a Sentry warning event and sends a feedback request through the view model's repository, keyed
 * by that event's id. The view model holds the event, its creation time and the sendCompleted
 * flag. When sending completes, the screen switches to a success state and the same button closes
 * the fragment. Failures are reported to Sentry and shown as a backend dialog or a network toast.
 * One progress dialog is created in onCreate, shown before each send and dismissed on either
 * outcome.
 */
package com.quatenia.studio.features.feedback

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.quatenia.studio.BackendErrorDialogParams
import com.quatenia.studio.BackendFailure
import com.quatenia.studio.BaseFragment
import androidx.viewbinding.ViewBinding as BindingBase
import com.quatenia.studio.DialogStyle
import com.quatenia.studio.EmptyDialogParams
import com.quatenia.studio.Failure
import com.quatenia.studio.FeedbackCallback
import com.quatenia.studio.FeedbackRequest
import com.quatenia.studio.FragmentFeedbackBinding
import com.quatenia.studio.AlertDialogFactory
import com.quatenia.studio.AppDialog
import com.quatenia.studio.Preferences as PreferencesStore
import com.quatenia.studio.PreferencesImpl as UserPreferences
import com.quatenia.studio.exit
import com.quatenia.studio.failure
import com.quatenia.studio.observe
import com.quatenia.studio.setupToolbar
import com.quatenia.studio.showToast as toastLongLocalizable
import com.quatenia.studio.core.platform.BackendException
import com.quatenia.studio.R
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import org.kodein.di.erased.instance

class FeedbackFragment : BaseFragment<FragmentFeedbackBinding>(), View.OnClickListener {

    /**
     * Built on first access with requireContext(), so it must not be read before the fragment is
     * attached.
     */
    private val viewModel: FeedbackViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        FeedbackViewModel(requireContext())
    }

    private var dialog : AppDialog? = null
    private val preferences by instance<PreferencesStore> ()
    private val dialogFactory by instance<AlertDialogFactory>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment and reused for every send attempt, so show and dismiss always
        // act on the same instance.
        dialog = dialogFactory.create(requireContext(), EmptyDialogParams())
        // Registered in onCreate so the results of any later send reach these handlers.
        observe(viewModel.sendComplete, ::handleSendFeedback)
        failure(viewModel.failure, ::handleFailure)
    }

    private fun handleSendFeedback() {
        (binding as FragmentFeedbackBinding).apply {
            feedbackActionButton.text = getString(R.string.ok_understandably)
            sendFeedbackGroup.visibility = View.GONE
            sendFeedbackSuccessGroup.visibility = View.VISIBLE
        }
        // Makes the next tap on the action button close the screen instead of sending again.
        viewModel.sendCompleted = true
        dialog?.dismiss()
    }

    fun handleFailure(failure: Failure) {
        failure.reason?.apply {
            Sentry.captureException(this)
            this.printStackTrace()
        }
        // Only BackendFailure gets visible feedback; other failure types are only logged and the
        // dialog is closed.
        when (failure) {
            is BackendFailure -> {
                // A code of -1 is shown as a network problem toast; any other code opens a backend
                // error dialog carrying the account id and access token.
                if (failure.code != -1) {
                    dialogFactory.create(
                        requireContext(),
                        BackendErrorDialogParams(
                            failure.code,
                            preferences.getAccountId(),
                            preferences.accessToken,
                            failure.reason as BackendException,
                            DialogStyle.FEEDBACK
                        )
                    ).show()
                } else {
                    requireContext().toastLongLocalizable(R.string.network_connection_problems, Toast.LENGTH_LONG)
                }
            }
        }
        // Runs for every failure type, so the progress dialog never stays open after an error.
        dialog?.dismiss()
    }

    @Override
    override fun onClick(v: View) {
        if (v.id == R.id.feedback_action_button) {
            // After a successful send the button reads as an acknowledgement: the flag is cleared
            // and the screen exits.
            if (viewModel.sendCompleted) {
                viewModel.sendCompleted = false
                this@FeedbackFragment.exit()
                return
            }
            var error = false
            val message = (binding as FragmentFeedbackBinding).feedbackMessageEditText.text
                .toString()
                .trim()
            // The text is trimmed first, so a message of only whitespace counts as empty and is
            // rejected.
            if (message.isEmpty()) {
                (binding as FragmentFeedbackBinding).feedbackMessageEditText.error = getString(R.string.this_field_is_required)
                error = true
            }
            if (!error) {
                dialog?.show()
                val model = viewModel
                // This throws if no user is signed in.
                val username = preferences.username!!
                val userEmail = (preferences as UserPreferences).sharedPreferences
                    .getString("current_user_email", "")!!
                // Reuse the pending event for an unchanged message for up to 29 minutes
                if (model.event?.message?.message != message ||
                    model.eventCreatedAt + 1740000 < System.currentTimeMillis()
                ) {
                    // The timestamp is reset only when a new event is made, so the 29-minute
                    // window counts from event creation. For example, with the same text, a retry
                    // at minute 20 reuses the event, while a retry at minute 30 creates a new one.
                    model.eventCreatedAt = System.currentTimeMillis()
                    val event = SentryEvent()
                    val sentryMessage = Message()
                    sentryMessage.message = message
                    event.message = sentryMessage
                    event.level = SentryLevel.WARNING
                    event.setTag("feedback", true.toString())
                    // The stored event's id becomes the request id, so retries of unchanged text
                    // share one id.
                    model.event = event
                }
                model.repository.send(
                    FeedbackRequest(model.event!!.eventId.toString(), message, username, userEmail),
                    FeedbackCallback(model)
                )
            }
        }
    }

    /**
     * Sets up the toolbar, shows the stored username and routes button taps to onClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(
            (binding as FragmentFeedbackBinding).feedbackToolBar
        )
        (binding as FragmentFeedbackBinding).usernameTextView.text = preferences.username
        (binding as FragmentFeedbackBinding).feedbackActionButton.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplies the inflated layout binding that the other methods cast and use.
     */
    override fun createBinding(): BindingBase =
        FragmentFeedbackBinding.inflate(layoutInflater)
}
