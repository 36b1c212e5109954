/*
 * Slides three panels (activity, editor and broadcast) sideways inside a FrameLayout so that one
 * of them fills the view at a time. attachPanels registers each panel with its child index.
 * setMode moves the panels with property animations and tells each container through onShow and
 * onHide. onLayout re-places every panel from the stored mode on each layout pass. The mode field
 * is shared: setMode writes it when a slide starts, onLayout reads it, and saving recomputes it
 * from the views' positions. attachPanels must run before setMode or a state restore, since both
 * look panels up with !!.
 */
package com.quatenia.studio.features.broadcast.camera

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.quatenia.studio.ActivityPanel
import com.quatenia.studio.BaseUiContainer
import com.quatenia.studio.PanelMode as BroadcastMode
import com.quatenia.studio.PanelMode.ACTIVITY
import com.quatenia.studio.PanelMode.BROADCAST
import com.quatenia.studio.PanelMode.EDITOR
import com.quatenia.studio.EditorPanel
import com.quatenia.studio.R
import com.quatenia.studio.ModeSavedStateCreator
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

class BroadcastModeSlider : FrameLayout {

    /**
     * Pairs a panel's container with the child index its view got in attachPanels. setMode finds
     * views by that index, while onLayout and saving go through container.view, so both must point
     * at the same child.
     */
    class ModeEntry(val container: BaseUiContainer, val index: Int)

    private var mode: BroadcastMode = BROADCAST
    private val modes = HashMap<BroadcastMode, ModeEntry>()
    /**
     * True while a slide runs; setMode ignores every call until it is cleared, so calls made
     * during an animation are dropped.
     */
    private var animating = false
    private val animDuration = resources.getInteger(R.integer.default_anim_duration).toLong()
    /**
     * Shared end action for every animation. Whichever started animation finishes first clears the
     * flag, and all of them use animDuration.
     */
    private val endListener = Runnable { animating = false }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Needed so the framework calls the save and restore overrides below; it still only does
        // so for views that have an id.
        isSaveEnabled = true
    }

    /**
     * Each index is read just before its addView, so it equals that view's child position, for
     * example 0, 1 and 2 on an empty layout. Broadcast is added last, so it is drawn above the
     * other two.
     */
    fun attachPanels(broadcastPanel: BroadcastUiContainer, editorPanel: EditorPanel, activityPanel: ActivityPanel) {
        with(modes) {
            put(ACTIVITY, ModeEntry(activityPanel, childCount))
            addView(activityPanel.view)
            put(EDITOR, ModeEntry(editorPanel, childCount))
            addView(editorPanel.view)
            put(BROADCAST, ModeEntry(broadcastPanel, childCount))
            addView(broadcastPanel.view)
        }
    }

    /**
     * Each case toggles: asking for the panel already at x 0 falls back to broadcast. The mode
     * field changes at once, before the slide ends, and a panel counts as shown only when its x is
     * exactly 0.
     */
    fun setMode(mode: BroadcastMode) {
        if (!animating) {
            animating = true
            when (mode) {
                BROADCAST -> {
                    val editorPanel = modes[EDITOR]!!
                    val editorView = getChildAt(editorPanel.index)
                    val activityPanel = modes[ACTIVITY]!!
                    val activityView = getChildAt(activityPanel.index)
                    // If neither side panel is at x 0, nothing animates and no end action will
                    // run. animating is therefore set back from this below; otherwise it would
                    // stay true and block every later setMode.
                    var anim = false
                    if (editorView.x == 0f) {
                        val broadcastPanel = modes[BROADCAST]!!
                        val broadcastView = getChildAt(broadcastPanel.index)
                        broadcastView.animate().x(0f).setDuration(animDuration).withEndAction(endListener).start()
                        broadcastPanel.container.onShow()
                        editorView.animate().x(-editorView.width.toFloat()).setDuration(animDuration).withEndAction(endListener).start()
                        editorPanel.container.onHide()
                        anim = true
                    }
                    if (activityView.x == 0f) {
                        activityView.animate().x(activityView.width.toFloat()).setDuration(animDuration).withEndAction(endListener).start()
                        activityPanel.container.onHide()
                        anim = true
                    }
                    animating = anim
                    this.mode = BROADCAST
                }
                EDITOR -> {
                    val editorPanel = modes[EDITOR]!!
                    val editorView = getChildAt(editorPanel.index)
                    val broadcastPanel = modes[BROADCAST]!!
                    val broadcastView = getChildAt(broadcastPanel.index)
                    if (editorView.x == 0f) {
                        broadcastView.animate().x(0f).setDuration(animDuration).withEndAction(endListener).start()
                        broadcastPanel.container.onShow()
                        editorView.animate().x(-editorView.width.toFloat()).setDuration(animDuration).withEndAction(endListener).start()
                        editorPanel.container.onHide()
                        this.mode = BROADCAST
                    } else {
                        val activityPanel = modes[ACTIVITY]!!
                        val activityView = getChildAt(activityPanel.index)
                        // Sends a shown activity panel back to its slot right of the screen, so
                        // only the editor ends at x 0.
                        if (activityView.x == 0f) {
                            activityView.animate().x(broadcastView.width.toFloat()).setDuration(animDuration).withEndAction(endListener).start()
                            activityPanel.container.onHide()
                        }
                        broadcastView.animate().x(broadcastView.width.toFloat()).setDuration(animDuration).withEndAction(endListener).start()
                        broadcastPanel.container.onHide()
                        // on older versions the editor is first placed just left of the screen before sliding in
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                            Log.w("BroadcastModeSlider", "Attention, editor view may not be drawing!")
                        } else {
                            // With a measuredWidth of 1080 this gives x -1075, which leaves 5
                            // pixels of the editor on screen at the left edge.
                            editorView.x = 5f - editorView.measuredWidth
                        }
                        editorView.animate().x(0f).setDuration(animDuration).withEndAction(endListener).start()
                        editorPanel.container.onShow()
                        this.mode = EDITOR
                    }
                }
                ACTIVITY -> {
                    val activityPanel = modes[ACTIVITY]!!
                    val activityView = getChildAt(activityPanel.index)
                    if (activityView.x == 0f) {
                        activityView.animate().x(activityView.width.toFloat()).setDuration(animDuration).withEndAction(endListener).start()
                        activityPanel.container.onHide()
                        this.mode = BROADCAST
                    } else {
                        val editorPanel = modes[EDITOR]!!
                        val editorView = getChildAt(editorPanel.index)
                        // Coming from the editor, broadcast is also returned to x 0, since the
                        // EDITOR case left it pushed one width to the right.
                        if (editorView.x == 0f) {
                            editorView.animate().x(-editorView.width.toFloat()).setDuration(animDuration).withEndAction(endListener).start()
                            editorPanel.container.onHide()
                            val broadcastPanel = modes[BROADCAST]!!
                            val broadcastView = getChildAt(broadcastPanel.index)
                            broadcastView.animate().x(0f).setDuration(animDuration).withEndAction(endListener).start()
                            broadcastPanel.container.onShow()
                        }
                        activityView.animate().x(0f).setDuration(animDuration).withEndAction(endListener).start()
                        activityPanel.container.onShow()
                        this.mode = ACTIVITY
                    }
                }
            }
        }
    }

    /**
     * Reports the mode from the last accepted setMode, even while its slide is still running.
     */
    val showed get() = mode

    /**
     * Runs after every layout pass and overrides FrameLayout's placement, so positions come from
     * mode alone. With left 0 and right 1080, the editor spans -1080..0, activity spans 1080..2160
     * and broadcast spans 0..1080. The current panel is then moved to x 0, and broadcast is moved
     * to x 1080 in EDITOR mode.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for ((mode, entry) in modes) {
            val child = entry.container.view
            when (mode) {
                EDITOR -> {
                    child.layout(-right, top, left, bottom)
                    if (this.mode == EDITOR)
                        child.x = 0f
                }
                ACTIVITY -> {
                    child.layout(right, top, right * 2, bottom)
                    if (this.mode == ACTIVITY)
                        child.x = 0f
                }
                BROADCAST -> {
                    child.layout(left, top, right, bottom)
                    if (this.mode == EDITOR)
                        child.x = right.toFloat()
                }
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Recomputes mode from where the views actually sit, checking activity first, rather than
        // trusting the field.
        mode = if (modes[ACTIVITY]!!.container.view.x == 0f) {
            ACTIVITY
        } else if (modes[EDITOR]!!.container.view.x == 0f) {
            EDITOR
        } else {
            BROADCAST
        }
        val saved = super.onSaveInstanceState()!!
        return SavedState(saved).also {
            it.mode = mode
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val s = state as SavedState
        // Positions are not touched here; the next onLayout places the panels from the restored
        // mode. The saved mode must already be in modes.
        super.onRestoreInstanceState(s.getSuperState())
        mode = s.mode
        modes[mode]!!.container.onShow()
    }

    /**
     * Stores the mode as the enum constant's name after the view's base state. The Parcel
     * constructor reads it back in the same order, and valueOf throws if the name matches no
     * constant.
     */
    class SavedState : BaseSavedState {

        var mode = BROADCAST

        constructor(superState: Parcelable) : super(superState)

        constructor(p: Parcel) : super(p) {
            mode = BroadcastMode.valueOf(p.readString()!!)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(mode.name)
        }

        companion object {
            @JvmField
            val CREATOR = ModeSavedStateCreator()
        }
    }

    companion object

}
