/*
 * A vertical status strip for a live broadcast, showing a signal-level icon, the elapsed duration
 * and further text and icon fields. Once attached, it collects two flows from
 * GStreamingController. Live states set the level icon and lastLiveState. Stream status shows the
 * strip, stamps lastUpdateTime and posts the one-second BroadcastDurationTicker on mainHandler, or
 * hides the strip on disconnect. A press reads lastLiveState and, unless the level is Good, opens
 * a bad-signal hint popup below the view.
 */
package com.quatenia.studio.features.broadcast

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.quatenia.studio.DisconnectedState
import com.quatenia.studio.R
import com.quatenia.studio.StartedState
import com.quatenia.studio.features.broadcast.BroadcastLiveState
import com.quatenia.studio.features.broadcast.BroadcastLiveState as SignalQuality
import com.quatenia.studio.StatusViewBinding
import com.quatenia.studio.lifecycleScope
import com.quatenia.studio.features.setSafeOnClickListener
import com.quatenia.studio.core.component.service.GStreamingController
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.launch
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class BroadcastStatusView : LinearLayout, KodeinAware {

	override val kodein by closestKodein()

	companion object

	private val views: StatusViewBinding
	private val textColor = resources.getColor(R.color.colorText)

	private val gStreamingController2: GStreamingController by instance()
	/**
	 * Holds the newest live state for the click handler; this initial value is what it sees until
	 * the first emission arrives.
	 */
	private var lastLiveState = SignalQuality(1f, true)

	/**
	 * Start time in milliseconds since the epoch, reset at each StartedState; it is public, like
	 * mainHandler, and the ticker is built from this view.
	 */
	var lastUpdateTime = 0L
	var debugFlags = 0

	private fun setDebugInfo(state: SignalQuality) {}

	private fun setLastBroadcastLiveState(st: SignalQuality) {
		lastLiveState = st
		// Icon follows the ordinal of the signal level
		when (st.level.ordinal) {
			// The mapping depends on Level's declaration order: reordering the enum changes which
			// icon shows, and an ordinal above 2 leaves the previous icon in place.
			0 -> {
				(views.statusLevel as ImageView).setImageResource(R.drawable.ic_bad_signal)
			}
			1 -> {
				(views.statusLevel as ImageView).setImageResource(R.drawable.ic_avg_signal)
			}
			2 -> {
				(views.statusLevel as ImageView).setImageResource(R.drawable.ic_good_signal)
			}
		}
	}

	/**
	 * Bound to the main looper, so the posted ticker runs on the UI thread.
	 */
	val mainHandler = Handler(Looper.getMainLooper())
	val activator = BroadcastDurationTicker(this)

	/**
	 * The two-argument constructor is the one that layout inflation calls.
	 */
	constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
		LayoutInflater.from(context).inflate(R.layout.broadcast_status_view_layout, this)

		// Returns Nothing, so each elvis below either yields a non-null view or throws with the
		// missing id's resource name.
		fun missingView(id: Int): Nothing =
			throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

		val debugInfo = ViewBindings.findChildViewById<TextView>(this, R.id.broadcast_debug_info)
			?: missingView(R.id.broadcast_debug_info)
		val duration = ViewBindings.findChildViewById<TextView>(this, R.id.broadcast_duration_text_view)
			?: missingView(R.id.broadcast_duration_text_view)
		val fps = ViewBindings.findChildViewById<TextView>(this, R.id.broadcast_fps_text_view)
			?: missingView(R.id.broadcast_fps_text_view)
		val memory = ViewBindings.findChildViewById<TextView>(this, R.id.broadcast_mem_text_view)
			?: missingView(R.id.broadcast_mem_text_view)
		val level = ViewBindings.findChildViewById<ImageView>(this, R.id.broadcast_status_level)
			?: missingView(R.id.broadcast_status_level)
		val thermal = ViewBindings.findChildViewById<ImageView>(this, R.id.broadcast_status_thermal)
			?: missingView(R.id.broadcast_status_thermal)
		val viewers = ViewBindings.findChildViewById<TextView>(this, R.id.broadcast_viewers_text_view)
			?: missingView(R.id.broadcast_viewers_text_view)
		views = StatusViewBinding(
			this,
			debugInfo,
			duration,
			fps,
			memory,
			level,
			thermal,
			viewers,
		)

		setSafeOnClickListener { view ->
			if (lastLiveState.level != BroadcastLiveState.Level.Good) {
				val cx = context
				// Each qualifying press builds and shows a new popup, sized to its content.
				val popupWnd = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				popupWnd.isOutsideTouchable = true
				popupWnd.elevation = 5.0f
				// On API 30 and later the popup is given the application-overlay window type.
				if (Build.VERSION.SDK_INT >= 30) {
					popupWnd.windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				}
				val layoutInflater = LayoutInflater.from(cx)
				val popupView = layoutInflater.inflate(R.layout.bad_signal_hint_layout,
					null, false)
				val description = ViewBindings.findChildViewById<MaterialTextView>(popupView, R.id.badSignalHintDescription)
					?: throw NullPointerException("Missing required view with ID: "
						.plus(popupView.resources.getResourceName(R.id.badSignalHintDescription)))

				// The cast throws ClassCastException if the hint layout's root is not a CardView.
				popupWnd.contentView = popupView as CardView
				description.setText(R.string.bad_signal_hint_description)
				popupWnd.showAsDropDown(view)
			}
		}

		debugInfo.isVisible = false
		orientation = VERTICAL

		// Below Android 10 (API 29) the thermal icon is hidden.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			thermal.isVisible = false
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Each collector needs its own coroutine, because collect suspends for as long as the flow
		// runs; a second collect in the same launch would never be reached.
		lifecycleScope.launch() {
			gStreamingController2.liveStateFlow.collect { state ->
				setDebugInfo(state)
				setLastBroadcastLiveState(state)
			}
		}
		// The duration: shown and counted from the stream's connect, hidden when it ends.
		lifecycleScope.launch() {
			gStreamingController2.gStreaming.statusFlow.collect { state ->
				if (state == StartedState) {
					visibility = VISIBLE
					// A repeated start restarts the one-second timer instead of queueing a second one.
					mainHandler.removeCallbacksAndMessages(null)
					lastUpdateTime = System.currentTimeMillis()
					mainHandler.postDelayed(activator, 1000L)
				} else if (state is DisconnectedState) {
					// States other than started and disconnected leave the visibility unchanged.
					visibility = GONE
				}
			}
		}
	}
}
