/*
 * A broadcast start/stop button with a progress bar that runs a countdown before a start. Presses
 * are turned into actions and passed to callback, which the owner sets through
 * setOnActionListener. The owner answers through checkPermissionAndStart, restoreBroadcast or
 * stopBroadcast. Both start paths first ask MediaProjectionController for screen capture when
 * needProjection is true, and go on only if it was allowed. The inner button's state is shared by
 * all these methods and decides what a press does, while animator holds the running countdown so
 * that stopBroadcast can cancel it.
 */
package com.quatenia.studio.features.broadcast

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import com.da.core_auth.DaAuthController2 as DaAuthController
import com.da.core_data.usecases.model.Broadcast
import com.da.studio_core.common.repository.DasRepositoryImpl
import com.quatenia.studio.ControlAction
import com.quatenia.studio.CountdownUpdateListener
import com.quatenia.studio.CountdownAnimatorListener
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.BroadcastStateButtonBinding
import com.quatenia.studio.BroadcastData
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.StartBroadcast as RestoreBroadcastAction
import com.quatenia.studio.StopOrPause
import com.quatenia.studio.showMessage
import com.quatenia.studio.features.setSafeOnClickListener
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BroadcastStateButton2(context: Context) : FrameLayout(context, null), KodeinAware, KoinComponent {

	// Braces end the declaration, so the next line's override is not read as the companion's name.
	companion object {}

	/**
	 * Kodein container found from the context; the by instance() fields below resolve from it
	 * lazily, on first use.
	 */
	override val kodein by closestKodein(context)

	private val preferences: Preferences by instance()
	private val dasRepository: DasRepository by instance()
	private val mediaProjectionController: MediaProjectionController by instance()

	/**
	 * Unlike the fields above, this one is resolved from Koin, also lazily on first access.
	 */
	private val daAuthController2: DaAuthController by inject()

	val binding: BroadcastStateButtonBinding
	private var animator: ObjectAnimator? = null

	/**
	 * Actions are dropped until the owner sets a listener, because the default does nothing.
	 */
	var callback: (Any) -> Unit = {}

	fun updateBroadcast(broadcast: Broadcast) {
		val repository = dasRepository
		// The !! throws NullPointerException when no token is stored, and the casts throw
		// ClassCastException if other implementations are bound, both before any request is made.
		val token = (preferences as PreferencesImpl).token!!
		(repository as DasRepositoryImpl).updateBroadcast(broadcast.id, token)
	}

	fun startCountDown(broadcast: Broadcast) {
		(binding.button as BroadcastStateButton).state = BroadcastStateButton.State.STARTING
		// Progress goes from 0 to 100 linearly over 3000 ms, so each percent takes 30 ms; both
		// listeners receive this view, and the end listener also receives the broadcast.
		ObjectAnimator.ofInt(binding.progressBar as ProgressBar, "progress", 0, 100).apply {
			duration = 3000
			interpolator = LinearInterpolator()
			addUpdateListener(CountdownUpdateListener(this@BroadcastStateButton2))
			addListener(CountdownAnimatorListener(this@BroadcastStateButton2, broadcast))
		}.also {
			it.start()
			// Kept so that stopBroadcast, called directly or by a press during STARTING, can
			// cancel this countdown.
			animator = it;
		}
	}

	fun startCountDownForBroadcast(needProjection: Boolean, broadcast: Broadcast) {
		if (needProjection) {
			// The request answers asynchronously; on denial nothing happens here and the button
			// keeps its current state.
			mediaProjectionController.requestProjection { allowed: Boolean ->
				if (allowed) {
					startCountDown(broadcast)
				}
			}
		} else {
			startCountDown(broadcast)
		}
	}

	fun restoreBroadcastNow(broadcast: Broadcast) {
		// Unlike a start, a restore skips the countdown: the button shows CONNECTING at once and
		// the owner receives the action immediately.
		showMessage(0, context, "Broadcast restoring")
		(binding.button as BroadcastStateButton).state = BroadcastStateButton.State.CONNECTING
		callback(RestoreBroadcastAction(broadcast))
	}

	fun restoreBroadcast(needProjection: Boolean, broadcast: Broadcast) {
		if (needProjection) {
			mediaProjectionController.requestProjection { allowed: Boolean ->
				if (allowed) {
					restoreBroadcastNow(broadcast)
				}
			}
		} else {
			restoreBroadcastNow(broadcast)
		}
	}

	/**
	 * The start menu's result: the broadcast that StateBroadcastMenuNew created (carried in data)
	 * starts after the countdown, once projection is allowed where it is needed.
	 */
	fun checkPermissionAndStart(needProjection: Boolean, data: BroadcastData) {
		// The !! throws NullPointerException when the menu result carries no broadcast.
		startCountDownForBroadcast(needProjection, data.broadcast!!)
	}

	/**
	 * The broadcast ends: a running countdown is cancelled, so no start follows, and the button
	 * goes back to STOPPED.
	 */
	fun stopBroadcast() {
		// Cancelling an animator that has already ended does nothing, and clearing the field makes
		// a second stop only reset the state.
		animator?.cancel()
		animator = null
		(binding.button as BroadcastStateButton).state = BroadcastStateButton.State.STOPPED
	}

	fun setOnActionListener(callback: (Any) -> Unit) {
		this.callback = callback
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.broadcast_state_button_layout, this)
		// A child missing from the inflated layout makes construction fail with that view's
		// resource name.
		val button = ViewBindings.findChildViewById<BroadcastStateButton>(this, R.id.change_broadcast_state_button)
			?: throw NullPointerException("Missing required view with ID: "
				.plus(resources.getResourceName(R.id.change_broadcast_state_button)))
		val progressBar = ViewBindings.findChildViewById<ProgressBar>(this, R.id.starting_broadcast_progress_bar)
			?: throw NullPointerException("Missing required view with ID: "
				.plus(resources.getResourceName(R.id.starting_broadcast_progress_bar)))
		binding = BroadcastStateButtonBinding(this, button, progressBar)

		button.setSafeOnClickListener { onButtonClicked() }
	}

	/**
	 * The press, by the button's state: without a signed-in user it asks the owner for sign-in;
	 * stopped, it asks for the start menu; during the countdown it cancels it; connecting or live,
	 * it asks to stop or pause.
	 */
	private fun onButtonClicked() {
		val state = (binding.button as BroadcastStateButton).state
		when {
			// Sign-in is checked before the state, so even during a live broadcast a press asks
			// for sign-in once the user is gone.
			!daAuthController2.hasUser() -> callback(ControlAction.showAuth)
			state == BroadcastStateButton.State.STOPPED -> callback(ControlAction.openStartMenu)
			state == BroadcastStateButton.State.STARTING -> stopBroadcast()
			else -> callback(StopOrPause(false))
		}
	}
}
