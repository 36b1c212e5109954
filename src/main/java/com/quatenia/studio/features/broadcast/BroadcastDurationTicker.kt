package com.quatenia.studio.features.broadcast

import android.widget.TextView
import com.quatenia.studio.R
import java.util.Locale

/**
 * The status view's broadcast duration (kind 3 of the flat ViewRunnable): each run shows the time
 * since the view's lastUpdateTime (set when the stream starts) as h:mm:ss and runs again a second
 * later on the view's main handler, until the handler's callbacks are removed.
 */
class BroadcastDurationTicker(private val view: BroadcastStatusView) : Runnable {

    override fun run() {
        val seconds = maxOf(System.currentTimeMillis() - view.lastUpdateTime, 0L) / 1000
        view.findViewById<TextView>(R.id.broadcast_duration_text_view)?.text = String.format(
            Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60
        )
        view.mainHandler.postDelayed(this, 1000L)
    }
}
