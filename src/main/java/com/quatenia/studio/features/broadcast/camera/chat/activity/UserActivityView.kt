/*
 * Hosts the scrolling user activity list with its resume button. The constructor inflates the
 * layout, checks that both children exist and wires an adapter whose callback keeps the list on
 * the newest item while listState is Resumed. UserActivityScrollListener gets the layout manager
 * and this view, and the resume button sets Resumed again and hides itself. On attach, the view
 * feeds the controller's item flow into the adapter and reapplies the show-time setting whenever
 * preferences change.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings
import com.quatenia.studio.UserActivityViewBinding
import com.quatenia.studio.LifecycleScopes
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import com.quatenia.studio.features.broadcast.camera.activity.UserActivityController2
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class UserActivityView : FrameLayout, KodeinAware {
    /**
     * The delegates below resolve from the nearest Kodein on first use, and the constructor
     * already reads preferences, so that Kodein must be reachable from the context at
     * construction.
     */
    override val kodein: Kodein by closestKodein()
    private val userActivityController2: UserActivityController2 by instance()
    private val preferences: Preferences by instance()

    @JvmField
    val binding: UserActivityViewBinding
    /**
     * Mirrors the preference and is copied into adapter.showTime wherever it is set.
     */
    var showTimeInActivity: Boolean
    @JvmField
    var listState: ListState
    @JvmField
    val adapter: ActivityAdapter

    enum class ListState {
        Paused,
        Resumed
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // The layout is inflated unattached and then added, so its root becomes the only child;
        // the cast at binding time fails unless that root is a FrameLayout.
        val v = LayoutInflater.from(context).inflate(R.layout.user_activity_view, this, false)
        addView(v)
        // A missing child fails construction with its resource name in the message.
        val messageList = ViewBindings.findChildViewById<FadingRecyclerView>(v, R.id.messageList)
            ?: throw NullPointerException(
                "Missing required view with ID: " + v.resources.getResourceName(R.id.messageList)
            )
        val resumeBtn = ViewBindings.findChildViewById<MaterialButton>(v, R.id.resumeBtn)
            ?: throw NullPointerException(
                "Missing required view with ID: " + v.resources.getResourceName(R.id.resumeBtn)
            )
        binding = UserActivityViewBinding(v as FrameLayout, messageList, resumeBtn)

        // This is false when the preference was never stored.
        showTimeInActivity = preferences.isShowTimeInActivity
        listState = ListState.Resumed

        // Follows the newest item while the list is not paused
        val activityAdapter = ActivityAdapter(context) {
            val list = binding.messageList
            // The callback can run before the adapter is set on the list below, so it scrolls only
            // once one is attached.
            if (list.adapter != null && listState == ListState.Resumed) {
                // For a value n it scrolls to position n - 1, so 5 moves to position 4.
                list.scrollToPosition(it - 1)
            }
        }
        val showTime = showTimeInActivity
        val showTimeChanged = activityAdapter.showTime != showTime
        activityAdapter.showTime = showTime
        // The rows are rebound only when the flag actually changed.
        if (showTimeChanged) {
            activityAdapter.notifyDataSetChanged()
        }
        adapter = activityAdapter
        messageList.adapter = adapter
        val manager = LinearLayoutManager(context)
        // Items are stacked from the bottom, so a short list sits against the lower edge.
        manager.stackFromEnd = true
        messageList.layoutManager = manager
        messageList.addOnScrollListener(UserActivityScrollListener(manager, this))

        resumeBtn.setOnClickListener {
            listState = ListState.Resumed
            resumeBtn.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Both collectors are launched on every attach, and each changed preference rereads the
        // setting and rebinds every row.
        LifecycleScopes.forView(this).launch {
            preferences.changedKeys().collect {
                showTimeInActivity = preferences.isShowTimeInActivity
                adapter.showTime = showTimeInActivity
                adapter.notifyDataSetChanged()
            }
        }
        LifecycleScopes.forView(this).launch {
            // Each emitted list is passed to setActivities, whose callback then scrolls if the
            // list is Resumed.
            userActivityController2.itemsFlow.collect {
                adapter.setActivities(it)
            }
        }
    }
}
