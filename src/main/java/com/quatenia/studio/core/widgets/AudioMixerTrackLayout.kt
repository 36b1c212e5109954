package com.quatenia.studio.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.quatenia.studio.ActiveStatus
import com.quatenia.studio.AttrIds
import com.quatenia.studio.ClickDispatcher
import com.quatenia.studio.R
import com.quatenia.studio.ReasonStatus
import com.quatenia.studio.SliderChangeListener
import com.quatenia.studio.TrackReasonClickListener
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Reason
import com.gitlab.aldato.libgstreaming.WidgetState
import com.google.android.material.slider.Slider

class AudioMixerTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    var onShowReason: (Reason) -> Unit = {}

    /**
     * Every assignment redraws the views. The initial value is set without this setter, so
     * refreshUi() never runs before the views exist.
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
        // Set the range before the value. The Material slider rejects values outside its range, so
        // effectiveAlpha() must stay within 0..1.
        slider.valueFrom = 0f
        slider.valueTo = 1f
        slider.value = audioTrackParam.effectiveAlpha()
        textButton.isChecked = audioTrackParam.hidden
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

        val root = LayoutInflater.from(context).inflate(R.layout.audio_mixer_track_layout, this, true)
        val icon = root.findViewById<AppCompatImageView>(R.id.icon)
        sliderContainer = root.findViewById(R.id.sliderContainer)
        slider = root.findViewById(R.id.slider)
        textButton = root.findViewById(R.id.textBtn)


        // The indexes below are positions in the AttrIds.audioMixerTrackLayout array and must
        // follow its order.
        val attributes = context.obtainStyledAttributes(
            attrs, AttrIds.audioMixerTrackLayout, 0, 0
        )
        try {
            val uncheckedText = attributes.getString(2)
            val checkedText = attributes.getString(0)
            // A missing resource attribute gives 0 here.
            val iconId = attributes.getResourceId(1, 0)
            val textIconId = attributes.getResourceId(3, 0)
            textButton.uncheckedText = uncheckedText ?: ""
            textButton.checkedText = checkedText ?: ""
            textButton.setTopIcon(textIconId)
            icon.setImageResource(iconId)
        } finally {
            attributes.recycle()
        }

        textButton.setOnClickListener(ClickDispatcher(this, 1))
        slider.y(SliderChangeListener(this))

        // Syncs the views with the default WidgetState once they are bound.
        refreshUi()
    }

    companion object

}
