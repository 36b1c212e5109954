/*
 * Shows one audio track as a vertical column with an icon, a volume slider and a mute toggle,
 * labeled from XML attributes. Assigning audioTrackParam redraws both controls through refreshUi.
 * Listeners holding this view report slider and toggle changes, and a disabled track gets a click
 * handler on the slider's container that carries its reason.
 */
package com.quatenia.studio.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Enabled as ActiveStatus
import com.quatenia.studio.R
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Disabled as ReasonStatus
import com.quatenia.studio.TrackReasonClickListener
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Reason
import com.gitlab.aldato.libgstreaming.AudioTrackParam as WidgetState
import com.google.android.material.slider.Slider

class AudioMixerTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    var onShowReason: (Reason) -> Unit = {}

    /**
     * The initializer writes the backing field without running this setter, so refreshUi never
     * runs before the views are assigned; init calls it at its end instead.
     */
    var audioTrackParam: WidgetState = WidgetState()
        set(value) {
            field = value
            refreshUi()
        }

    private val slider: Slider
    private val sliderContainer: FrameLayout
    private val textButton: CheckedTextTextView

    private fun refreshUi() {
        // The range is set before the value so effectiveVolume is held to 0..1; Material's Slider
        // rejects a value outside its range.
        slider.valueFrom = 0f
        slider.valueTo = 1f
        slider.value = audioTrackParam.effectiveVolume
        textButton.isChecked = audioTrackParam.muted
        // Only the Enabled state counts as usable; any other state disables both controls and is
        // then read as Disabled.
        val isValid = audioTrackParam.state is ActiveStatus

        slider.isEnabled = isValid
        textButton.isEnabled = isValid

        if (!isValid) {
            // An inactive track carries the reason why it can't be used
            val reason = (audioTrackParam.state as ReasonStatus).reason
            sliderContainer.setOnClickListener(TrackReasonClickListener(isValid, this, reason))
        }


    }


    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the inflated children.
        val root = LayoutInflater.from(context).inflate(R.layout.audio_mixer_track_layout, this, true)
        // android-all marks findViewById @Nullable; the layout has all four views.
        val icon = root.findViewById<AppCompatImageView>(R.id.icon)!!
        sliderContainer = root.findViewById<FrameLayout>(R.id.sliderContainer)!!
        slider = root.findViewById<Slider>(R.id.slider)!!
        textButton = root.findViewById<CheckedTextTextView>(R.id.textBtn)!!


        // The attributes are read by their indexes in R.styleable.AudioMixerTrackLayout.
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.AudioMixerTrackLayout, 0, 0
        )
        try {
            // A missing string attribute comes back null and becomes an empty text; a missing icon
            // attribute comes back as resource id 0.
            val uncheckedText = attributes.getString(R.styleable.AudioMixerTrackLayout_uncheckedText)
            val checkedText = attributes.getString(R.styleable.AudioMixerTrackLayout_checkedText)
            val iconId = attributes.getResourceId(R.styleable.AudioMixerTrackLayout_icon, 0)
            val textIconId = attributes.getResourceId(R.styleable.AudioMixerTrackLayout_textIcon, 0)
            textButton.uncheckedText = uncheckedText ?: ""
            textButton.checkedText = checkedText ?: ""
            textButton.setTopIcon(textIconId)
            icon.setImageResource(iconId)
        } finally {
            // Recycled in finally so the TypedArray is released even if applying a value throws.
            attributes.recycle()
        }

        textButton.setOnClickListener(TrackMuteClickListener(this))
        slider.addOnChangeListener(TrackVolumeChangeListener(this))

        refreshUi()
    }

    companion object

}
