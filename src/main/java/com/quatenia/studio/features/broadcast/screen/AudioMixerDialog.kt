/*
 * Shows a bottom-sheet mixer that binds three AudioMixerTrackLayout sliders to the primary,
 * secondary and output track params of the given AudioParam. Each slider's failure reason goes to
 * a long toast. While the sheet is shown, a main-thread scope collects audioParam.btStateFlow and
 * rebuilds the microphone label and Bluetooth icon on each emission. The layout is set at
 * construction, the views are looked up in onCreate, the sheet is expanded in onStart, and the
 * scope is cancelled when the window detaches.
 */
package com.quatenia.studio.features.broadcast.screen

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.da.studio_core.preferences.AudioSource
import com.quatenia.studio.Preferences
import com.quatenia.studio.BaseBottomSheetDialog
import com.quatenia.studio.R
import com.quatenia.studio.core.widgets.AudioMixerTrackLayout
import com.gitlab.aldato.libgstreaming.AudioParam
import com.gitlab.aldato.libgstreaming.AudioTrackParam
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.kodein
import org.kodein.di.erased.instance

class AudioMixerDialog(
    context: Context,
    private val audioParam: AudioParam
) : BaseBottomSheetDialog(context), KodeinAware {
    override val kodein by kodein()
    /**
     * A null trigger leaves the injected properties below to be retrieved lazily, on first access.
     */
    override val kodeinTrigger: KodeinTrigger? = null
    private val preferences :Preferences by instance()
    /**
     * This scope belongs to the dialog and is cancelled in onDetachedFromWindow, which stops the
     * flow collection started in onCreate.
     */
    private val scope = MainScope()
    private val showReason: (String) -> Unit = { reason ->
        Toast.makeText(context, reason, Toast.LENGTH_LONG).show()
    }

    init {
        // The content is set here, before onCreate, so the findViewById calls there find their
        // views; each lookup uses !! and throws if the layout lacks that id.
        setContentView(R.layout.audio_mixer_dialog)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val audioTrackSlider1 = findViewById<AudioMixerTrackLayout>(R.id.slider1)!!
        val audioTrackSlider2 = findViewById<AudioMixerTrackLayout>(R.id.slider2)!!
        val audioOutputSlider = findViewById<AudioMixerTrackLayout>(R.id.slider3)!!
        val micSourceSelector = findViewById<MaterialTextView>(R.id.micSourceSelector)!!
        val btSourceImage = findViewById<View>(R.id.btSourceImage)!!
        val noSystemCaptureHint = findViewById<TextView>(R.id.no_system_capture_hint)!!

        // The icon shows whenever the param is ready and a Bluetooth status exists. The selector
        // is enabled only when a status exists and audioParam.available is true. The text is the
        // status itself when the param is also ready. It falls back to the short device-mic name
        // when the param is not ready or the source is DEFAULT, and to the saved audio source's
        // name otherwise.
        fun updateMicLabel(){
            val btStatus = audioParam.btStateFlow.value
            val btAvailable = audioParam.btStateFlow.value != null && audioParam.available
            btSourceImage.visibility = if (audioParam.isReady() && btStatus != null) View.VISIBLE else View.GONE
            micSourceSelector.isEnabled = btAvailable && btStatus!=null
            if (btStatus != null && btAvailable) {
                if (audioParam.isReady()) {
                    micSourceSelector.text = btStatus
                } else micSourceSelector.setText(R.string.device_mic_name_short)
            } else {
                if(preferences.audioSource == AudioSource.DEFAULT) {
                    micSourceSelector.setText(R.string.device_mic_name_short)
                }else {
                    micSourceSelector.setText(preferences.audioSource.nameResId)
                }
            }
        }
        // A click hands both views to toggleInternalMic; otherwise the label is refreshed by the
        // collection below.
        micSourceSelector.setOnClickListener {
            audioParam.toggleInternalMic(
                btSourceImage,
                micSourceSelector
            )
        }

        audioTrackSlider1.audioTrackParam = audioParam.primaryParam
        audioTrackSlider1.onShowReason = { showReason(reasonText(it)) }
        audioTrackSlider2.audioTrackParam = audioParam.secondaryParam
        audioTrackSlider2.onShowReason = { showReason(reasonText(it)) }
        audioOutputSlider.audioTrackParam = audioParam.outputParam
        audioOutputSlider.onShowReason = { showReason(reasonText(it)) }

        // Runs updateMicLabel again for each value the flow emits.
        scope.launch {
            audioParam.btStateFlow.collect {
                updateMicLabel()
            }
        }

        // API 28 and lower is Android 9 and earlier; on newer versions the hint keeps the
        // visibility given in the layout.
        if (Build.VERSION.SDK_INT <= 28) {
            noSystemCaptureHint.visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }
    override fun onStart() {
        super.onStart()
        // Opens the sheet fully expanded rather than at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** Why a track can't be used, as told to the user. */
    private fun reasonText(reason: AudioTrackParam.Status.Reason): String = context.getString(
        when (reason) {
            AudioTrackParam.Status.Reason.Android9 -> R.string.mixer_reason_android9
            AudioTrackParam.Status.Reason.NoMediaProj -> R.string.mixer_reason_no_projection
            AudioTrackParam.Status.Reason.Camera -> R.string.mixer_reason_camera
            AudioTrackParam.Status.Reason.Unknown -> R.string.mixer_reason_unknown
        }
    )
}
