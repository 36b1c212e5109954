/*
 * Shows a fullscreen settings dialog for broadcasting, audio, camera and app behaviour, and writes
 * each change straight back to SharedPreferences reached through PreferencesImpl. The init block
 * inflates the layout, then reads each stored value into a switch or dropdown before it attaches
 * that control's listener, so filling in the saved values writes nothing back. Most switches share
 * onCheckedChanged, which picks the preference key by view id. The video bitrate dropdown is
 * rebuilt by updateBitrateDropdown whenever the adaptive switch or the chosen bitrate changes.
 * Audio source and Bluetooth microphone changes go to the streaming controller through
 * updateAudioSourceState, and a picked pause image arrives as a Uri from a flow that is collected
 * once the root view is attached.
 */
package com.quatenia.studio.features.settings.broadcast

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnAttach
import androidx.core.widget.NestedScrollView
import coil.load
import com.da.studio_core.preferences.AudioBitrate
import com.da.studio_core.preferences.AudioSource
import com.da.studio_core.preferences.BroadcastBitrate
import com.da.studio_core.preferences.BroadcastResolution
import com.quatenia.studio.Preferences
import com.da.studio_core.preferences.VideoFps
import com.quatenia.studio.AppContext
import com.quatenia.studio.AppUtils
import com.da.core_ui.FullscreenDialog
import com.quatenia.studio.BroadcastSettingsBinding2
import com.quatenia.studio.DialogUtils
import com.quatenia.studio.LifecycleScopes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import androidx.viewbinding.ViewBindings
import com.quatenia.studio.ViewUtils
import com.quatenia.studio.GRenderController
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.GetPictureController
import com.quatenia.studio.features.setSafeOnClickListener
import com.quatenia.studio.AccountExternalActivityController
import com.quatenia.studio.WriteToDevelopersEntry
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import java.util.Locale
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

/**
 * A fullscreen dialog that is its own CompoundButton.OnCheckedChangeListener, so every switch
 * registered with this goes through the single onCheckedChanged below. The controllers are
 * resolved from the closest Kodein container through instance() delegates when they are first
 * read, and the init block already reads them.
 */
class BroadcastSettingsDialog(context: Context) : FullscreenDialog(context, true), KodeinAware, CompoundButton.OnCheckedChangeListener {
    override val kodein: Kodein by closestKodein()
    private val appContext: AppContext by instance()
    private val preferences: Preferences by instance()
    private val getPictureController: GetPictureController by instance()
    private val gStreamingController: GStreamingController by instance()
    private val gRenderController: GRenderController by instance()
    private val writeToDevelopersExternalActivityController: WriteToDevelopersEntry by instance()
    private val accountExternalActivityController: AccountExternalActivityController by instance()

    /**
     * Assigned once in init and then read by loadPosterImage, updateBitrateDropdown,
     * updateAudioSourceState and the listeners.
     */
    private val binding: BroadcastSettingsBinding2

    init {
        // The layout is inflated with no parent because setContentView attaches it later. Every id
        // listed is looked up, even for views the binding does not keep, so a layout that lacks
        // any of them fails when the dialog is constructed and not later when a listener runs.
        binding = run {
            val view = layoutInflater.inflate(R.layout.fragment_broadcast_settings2, null, false)

            // Finds a required view of the inflated layout or fails with its resource name
            fun <T : View> requireView(id: Int): T =
                ViewBindings.findChildViewById<T>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            val aboutAppContainer = requireView<FrameLayout>(R.id.about_app_container)
            // This and the other calls whose result is dropped only check that the view is
            // present.
            requireView<TextView>(R.id.about_app_text)
            requireView<TextView>(R.id.activity_settings_hint_text_view)
            val adaptiveBitrateSwitch = requireView<SwitchMaterial>(R.id.adaptive_bitrate_switch)
            requireView<TextView>(R.id.app_info_hint_text_view)
            val audioBitrateDropdown = requireView<MaterialAutoCompleteTextView>(R.id.audio_bitrate_dropdown_list)
            requireView<TextInputLayout>(R.id.audio_bitrate_dropdown_list_layout)
            requireView<TextView>(R.id.audio_bitrate_hint_text_view)
            requireView<TextView>(R.id.audio_settings_hint_text_view)
            val audioSourceDropdown = requireView<MaterialAutoCompleteTextView>(R.id.audio_source_dropdown_list)
            requireView<TextInputLayout>(R.id.audio_source_dropdown_list_layout)
            requireView<TextView>(R.id.audio_source_hint_text_view)
            val backgroundInActivitySwitch = requireView<SwitchMaterial>(R.id.background_in_activity_switch)
            val btMicEnabledSwitch = requireView<SwitchMaterial>(R.id.bt_mic_enabled_switch)
            requireView<TextView>(R.id.camera_settings_hint_text_view)
            val camsRatioSwitch = requireView<SwitchMaterial>(R.id.cams_ratio_switch)
            val camsStabilizationSwitch = requireView<SwitchMaterial>(R.id.cams_stabilization_switch)
            val deleteAccountContainer = requireView<FrameLayout>(R.id.delete_account_container)
            requireView<TextView>(R.id.delete_account_text)
            val frontCamMirrorSwitch = requireView<SwitchMaterial>(R.id.front_cam_mirror_switch)
            val fullscreenActivitySwitch = requireView<SwitchMaterial>(R.id.fullscreen_activity_switch)
            requireView<TextView>(R.id.general_settings_hint_text_view)
            val imageUploadBtn = requireView<MaterialButton>(R.id.imageUploadBtn)
            requireView<MaterialTextView>(R.id.posterCaption)
            requireView<FrameLayout>(R.id.posterContainer)
            requireView<ConstraintLayout>(R.id.posterLayout)
            val posterView = requireView<ShapeableImageView>(R.id.posterView)
            val promoIntegrationSwitch = requireView<SwitchMaterial>(R.id.promo_integration_switch)
            val removePosterBtn = requireView<MaterialButton>(R.id.removePosterBtn)
            val screencastFloatingButtonEnabledSwitch = requireView<SwitchMaterial>(R.id.screencast_floating_button_enabled_switch)
            val screencastWatermarkEnabledSwitch = requireView<SwitchMaterial>(R.id.screencast_watermark_switch)
            val showTimeInActiviySwitch = requireView<SwitchMaterial>(R.id.show_time_in_actiivty_switch)
            val videoBitrateDropdown = requireView<MaterialAutoCompleteTextView>(R.id.video_bitrate_dropdown_list)
            requireView<TextInputLayout>(R.id.video_bitrate_dropdown_list_layout)
            requireView<TextView>(R.id.video_bitrate_hint_text_view)
            val videoFpsDropdown = requireView<MaterialAutoCompleteTextView>(R.id.video_fps_dropdown_list)
            requireView<TextInputLayout>(R.id.video_fps_dropdown_list_layout)
            requireView<TextView>(R.id.video_fps_hint_text_view)
            val videoResolutionDropdown = requireView<MaterialAutoCompleteTextView>(R.id.video_resolution_dropdown_list)
            requireView<TextInputLayout>(R.id.video_resolution_dropdown_list_layout)
            requireView<TextView>(R.id.video_resolution_hint_text_view)
            requireView<TextView>(R.id.video_settings_hint_text_view)
            val writeToDevelopersContainer = requireView<FrameLayout>(R.id.write_to_developers_container)
            requireView<TextView>(R.id.write_to_developers_text)

            // The root is cast to NestedScrollView, so a layout with a different root type throws
            // ClassCastException here. The arguments are positional and must follow the
            // constructor's parameter order.
            BroadcastSettingsBinding2(
                view as NestedScrollView,
                aboutAppContainer,
                adaptiveBitrateSwitch,
                audioBitrateDropdown,
                audioSourceDropdown,
                backgroundInActivitySwitch,
                btMicEnabledSwitch,
                camsRatioSwitch,
                camsStabilizationSwitch,
                deleteAccountContainer,
                frontCamMirrorSwitch,
                fullscreenActivitySwitch,
                imageUploadBtn,
                posterView,
                promoIntegrationSwitch,
                removePosterBtn,
                screencastFloatingButtonEnabledSwitch,
                screencastWatermarkEnabledSwitch,
                showTimeInActiviySwitch,
                videoBitrateDropdown,
                videoFpsDropdown,
                videoResolutionDropdown,
                writeToDevelopersContainer
            )
        }
        setContentView(binding.root)
        updateTitle(context.resources.getString(R.string.general_settings))
        // Lowercased with the default locale and appended to option labels as the recommended
        // marker.
        val hintRecommended = getContext().getString(R.string.recommended).lowercase(Locale.getDefault())

        val resolutionDropdown = binding.videoResolutionDropdown
        val youtubeResOptions = mutableListOf<String>()
        // The label is the height followed by "p", so a size with height 720 shows as "720p". This
        // starting text never includes the recommended marker, even when the current value is the
        // one that is marked.
        val currentYoutubeResolutionText = "${(preferences as PreferencesImpl).broadcastResolution.size.height}p"
        resolutionDropdown.setText(currentYoutubeResolutionText)
        // One label per enum constant in declaration order, which lets the click handler map a
        // list position straight back to values()[pos].
        BroadcastResolution.values().forEach {
            // Only P720 is marked, and only when AppUtils.isQuality is true. Such a label reads
            // "720p(recommended)" with no space before the parenthesis.
            val broadcastResHintRecommended = AppUtils.isQuality && it == BroadcastResolution.P720
            val resText = when(broadcastResHintRecommended) {
                true -> "${it.size.height}p($hintRecommended)"
                false -> "${it.size.height}p"
            }
            youtubeResOptions.add(resText)
        }
        resolutionDropdown.setAdapter(ArrayAdapter(getContext(), R.layout.item_dropdown, youtubeResOptions))
        ViewUtils.setupDropdown(resolutionDropdown)
        resolutionDropdown.onItemClickListener = AdapterView.OnItemClickListener { _, _, pos, _ ->
            (preferences as PreferencesImpl).broadcastResolution = BroadcastResolution.values()[pos]
        }

        val fpsDropdown = binding.videoFpsDropdown
        val youtubeFpsOptions = mutableListOf<String>()
        // The fps is stored as an enum constant name with "F_60" as the default. valueOf throws
        // IllegalArgumentException if the stored name is not a VideoFps constant.
        val currentFpsName = (preferences as PreferencesImpl).sharedPreferences.getString("broadcast_fps", "F_60")!!
        val currentYoutubeFpsText = "${VideoFps.valueOf(currentFpsName).value} fps"
        fpsDropdown.setText(currentYoutubeFpsText)
        VideoFps.values().forEach {
            // The marker goes on F_30 only, and only when AppUtils.isQuality is true.
            val broadcastFpsHintRecommended = AppUtils.isQuality && it == VideoFps.F_30
            val resText = when(broadcastFpsHintRecommended) {
                true -> "${it.value} fps($hintRecommended)"
                false -> "${it.value} fps"
            }
            youtubeFpsOptions.add(resText)
        }
        fpsDropdown.setAdapter(ArrayAdapter(getContext(), R.layout.item_dropdown, youtubeFpsOptions))
        ViewUtils.setupDropdown(fpsDropdown)
        fpsDropdown.onItemClickListener = AdapterView.OnItemClickListener { _, _, pos, _ ->
            val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
            // Stores the constant name at the clicked position, which works because the options
            // list has one entry per value in the same order. apply() updates memory at once and
            // writes to disk in the background.
            editor.putString("broadcast_fps", VideoFps.values()[pos].name)
            editor.apply()
        }

        val hintTitle = getContext().getString(R.string.adaptive_bitrate_title)
        val hintStr = getContext().getString(R.string.adaptive_bitrate_hint)
        // The text is the title, a newline, then the description. For a title of length 8,
        // colorText covers 0 to 8, colorTextDark covers 8 to the end, and the 14 dp size starts at
        // 9, so the newline takes the dark colour but not the smaller size.
        val hint = SpannableString("${hintTitle}\n${hintStr}")
        hint.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorText)), 0, hintTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hint.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorTextDark)), hintTitle.length, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hint.setSpan(AbsoluteSizeSpan(14, true), hintTitle.length + 1, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.adaptiveBitrateSwitch.setText(hint, TextView.BufferType.SPANNABLE)
        // Defaults to true. The switch is checked before the listener below is attached, so
        // restoring the stored value does not call onCheckedChanged.
        binding.adaptiveBitrateSwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_adapted_bitrate", true)
        binding.adaptiveBitrateSwitch.setOnCheckedChangeListener(this)

        // This must run after the adaptive switch holds its restored state, because the bitrate
        // labels read isChecked.
        updateBitrateDropdown()

        val audioSourceDropdown = binding.audioSourceDropdown
        // setText gets a string resource id here, and the option labels are built from the same
        // nameResId values.
        val currentAudioSourceText = (preferences as PreferencesImpl).audioSource.nameResId
        audioSourceDropdown.setText(currentAudioSourceText)
        ViewUtils.setupDropdown(audioSourceDropdown)
        val audioSourceOptions = mutableListOf<String>()
        AudioSource.values().forEach {
            audioSourceOptions.add(getContext().getString(it.nameResId))
        }
        audioSourceDropdown.setAdapter(ArrayAdapter(getContext(), R.layout.item_dropdown, audioSourceOptions))
        // The source is saved first, and updateAudioSourceState then reads it back from
        // preferences.
        audioSourceDropdown.onItemClickListener = AdapterView.OnItemClickListener { _, _, pos, _ ->
            (preferences as PreferencesImpl).audioSource = AudioSource.values()[pos]
            updateAudioSourceState()
        }

        val btnMicControl = binding.btMicEnabledSwitch
        val audioDropdown = binding.audioBitrateDropdown
        // Defaults to "KBPS_128". valueOf throws if the stored name is not an AudioBitrate
        // constant.
        val currentAudioBitrate = AudioBitrate.valueOf((preferences as PreferencesImpl).sharedPreferences.getString("audio_bitrate", "KBPS_128")!!)
        btnMicControl.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_bt_mic_enabled", false)
        btnMicControl.setOnCheckedChangeListener(this)
        // Applies the same rule that updateAudioSourceState applies later: the Bluetooth
        // microphone switch is usable only with the DEFAULT source. This starting pass changes the
        // switch only, not the microphone config.
        btnMicControl.isEnabled = (preferences as PreferencesImpl).audioSource == AudioSource.DEFAULT
        // Audio labels put a space before the marker, giving "<value> kbps (recommended)" for
        // constants whose isRecommended is true, unlike the resolution and fps labels.
        audioDropdown.setText("${currentAudioBitrate.value}" + " " + (if (currentAudioBitrate.isRecommended) {"kbps" + " ($hintRecommended)"} else "kbps"))
        val audioBitrateOptions = mutableListOf<String>()
        AudioBitrate.values().forEach {
            val addToOption = it.value.toString() + " " + (if (it.isRecommended) {"kbps" + " ($hintRecommended)"} else "kbps")
            audioBitrateOptions.add(addToOption)
        }
        audioDropdown.setAdapter(ArrayAdapter(getContext(), R.layout.item_dropdown, audioBitrateOptions))
        ViewUtils.setupDropdown(audioDropdown)
        // The position indexes AudioBitrate.values() directly, because no option is filtered out.
        audioDropdown.onItemClickListener = AdapterView.OnItemClickListener { _, _, pos, _ ->
            val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
            editor.putString("audio_bitrate", AudioBitrate.values()[pos].name)
            editor.apply()
        }

        val hintTitleFB = getContext().getString(R.string.floating_button)
        val hintStrFB = getContext().getString(R.string.floating_button_hint)
        val hintFB = SpannableString("${hintTitleFB}\n${hintStrFB}")
        hintFB.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorText)), 0, hintTitleFB.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintFB.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorTextDark)), hintTitleFB.length, hintFB.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintFB.setSpan(AbsoluteSizeSpan(14, true), hintTitleFB.length + 1, hintFB.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.screencastFloatingButtonEnabledSwitch.setText(hintFB, TextView.BufferType.SPANNABLE)
        // Defaults to true. The key ends in "_2", and the branch in onCheckedChanged writes that
        // same key.
        binding.screencastFloatingButtonEnabledSwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_screencast_floating_button_enabled_2", true)
        binding.screencastFloatingButtonEnabledSwitch.setOnCheckedChangeListener(this)

        val hintWatermarkTitle = getContext().getString(R.string.watermark_switch_title)
        val hintWatermarkDescription = getContext().getString(R.string.watermark_switch_hint)
        val descriptionHint = SpannableString("${hintWatermarkTitle}\n${hintWatermarkDescription}")
        descriptionHint.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorText)), 0, hintWatermarkTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        descriptionHint.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorTextDark)), hintWatermarkTitle.length, descriptionHint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        descriptionHint.setSpan(AbsoluteSizeSpan(14, true), hintWatermarkTitle.length + 1, descriptionHint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.screencastWatermarkEnabledSwitch.setText(descriptionHint, TextView.BufferType.SPANNABLE)
        binding.screencastWatermarkEnabledSwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_screencast_watermark_enabled", true)
        binding.screencastWatermarkEnabledSwitch.setOnCheckedChangeListener(this)

        // This switch gets plain text from a resource, with none of the two-part spans used
        // elsewhere.
        binding.promoIntegrationSwitch.setText(R.string.show_promo_integration)
        binding.promoIntegrationSwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_show_promo_integration", true)
        binding.promoIntegrationSwitch.setOnCheckedChangeListener(this)

        binding.showTimeInActiviySwitch.setText(R.string.show_time_in_activity)
        binding.showTimeInActiviySwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("show_time_in_activity", false)
        binding.showTimeInActiviySwitch.setOnCheckedChangeListener(this)

        // Defaults to true. This switch keeps the text set in the layout.
        binding.backgroundInActivitySwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_show_background_activity", true)
        binding.backgroundInActivitySwitch.setOnCheckedChangeListener(this)
        val hintFATitle = getContext().getString(R.string.fullscreen_activity)
        val description = getContext().getString(R.string.fullscreen_activity_hint)
        // Setting the spanned text after the listener is attached fires nothing, because setText
        // does not change the checked state.
        binding.fullscreenActivitySwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_fullscreen_activity", true)
        binding.fullscreenActivitySwitch.setOnCheckedChangeListener(this)
        val hintFA = SpannableString("${hintFATitle}\n${description}")
        hintFA.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorText)), 0, hintFATitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintFA.setSpan(ForegroundColorSpan(getContext().getColor(R.color.colorTextDark)), hintFATitle.length, hintFA.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintFA.setSpan(AbsoluteSizeSpan(14, true), hintFATitle.length + 1, hintFA.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.fullscreenActivitySwitch.setText(hintFA, TextView.BufferType.SPANNABLE)

        // This state comes from the render controller, not from preferences. The switch shows the
        // inverse of camsRatioDisabled.
        binding.camsRatioSwitch.isChecked = !gRenderController.camsRatioDisabled
        binding.camsRatioSwitch.setOnCheckedChangeListener(this)

        val camsStabilization = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_cams_stab_enabled", true)
        binding.camsStabilizationSwitch.isChecked = camsStabilization
        // A click listener, not a checked-change one: it reads isChecked after the tap has toggled
        // it. Changing isChecked from code does not save anything here.
        binding.camsStabilizationSwitch.setOnClickListener {
            val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
            editor.putBoolean("is_cams_stab_enabled", binding.camsStabilizationSwitch.isChecked)
            editor.apply()
        }

        binding.frontCamMirrorSwitch.isChecked = (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_front_cam_flipped", false)
        binding.frontCamMirrorSwitch.setOnCheckedChangeListener(this)

        // This only starts picking. The chosen Uri arrives through getPictureController.pictures,
        // which is collected further down.
        binding.imageUploadBtn.setSafeOnClickListener {
            getPictureController.getPicture()
        }

        binding.removePosterBtn.setSafeOnClickListener {
            // Clears the preview and swaps the button visibilities back, the reverse of
            // loadPosterImage.
            binding.posterView.setImageDrawable(null)
            binding.removePosterBtn.visibility = View.INVISIBLE
            binding.imageUploadBtn.visibility = View.VISIBLE
            val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
            // Stores the literal string "null" instead of removing the key. The restore step below
            // skips that string.
            editor.putString("pause_image_uri", "null")
            editor.apply()
        }

        binding.writeToDevelopersContainer.setSafeOnClickListener {
            writeToDevelopersExternalActivityController.launch(null)
        }

        binding.aboutAppContainer.setSafeOnClickListener {
            // Shows the licence text in an alert whose OK button simply dismisses it.
            val dialogBuilder = MaterialAlertDialogBuilder(getContext())
            dialogBuilder.setMessage(R.string.license_message_long)
            dialogBuilder.setPositiveButton(R.string.ok, null)
            DialogUtils.show(dialogBuilder)
        }

        binding.deleteAccountContainer.setSafeOnClickListener {
            accountExternalActivityController.launch(null)
        }

        // Collection starts only once the root view is attached, and runs in the scope that
        // LifecycleScopes.forView gives for that view.
        binding.root.doOnAttach {
            LifecycleScopes.forView(it).launch {
                getPictureController.pictures.collect { uri ->
                    // Only a content Uri can keep its read grant; it is made persistable before
                    // it is saved, so the pause image stays readable after a restart.
                    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                        // ContentResolver throws SecurityException if this Uri carries no
                        // persistable grant, and that would end this collect. Uris with any other
                        // scheme are ignored, so no image is shown or saved.
                        context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        loadPosterImage(uri)
                        val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                        editor.putString("pause_image_uri", uri.toString())
                        editor.apply()
                    }
                }
            }
        }

        // Restore the saved pause image
        (preferences as PreferencesImpl).sharedPreferences.getString("pause_image_uri", null)?.let { uriStr ->
            if (uriStr.contentEquals("null").not()) {
                // Runs only when the key exists and its value is not "null". A stored content Uri
                // is parsed and loaded through the same path as a newly picked one.
                loadPosterImage(Uri.parse(uriStr))
            }
        }
    }

    /**
     * Hides the upload button and shows the remove button, then lets Coil load the Uri into the
     * poster view asynchronously. INVISIBLE keeps each button's space in the layout.
     */
    fun loadPosterImage(uri: Uri) {
        binding.run {
            imageUploadBtn.visibility = View.INVISIBLE
            removePosterBtn.visibility = View.VISIBLE

            posterView.load(uri)
        }
    }

    /**
     * Rebuilds the bitrate label, options and click handler from the stored bitrate and the
     * adaptive switch. It is called from init, from the adaptive switch branch and after each
     * pick.
     */
    fun updateBitrateDropdown() {
        val hintRecommended = getContext().getString(R.string.recommended).lowercase(Locale.getDefault())
        val bitrateUpToText = getContext().getString(R.string.bitrate_up_to)
        // Defaults to "KBPS3000". valueOf throws if the stored name is not a BroadcastBitrate
        // constant.
        val currentBitrateName = (preferences as PreferencesImpl).sharedPreferences.getString("broadcast_bitrate", "KBPS3000")!!
        // With the adaptive switch on, the text is the "up to" string, a space, the bitrate and "
        // kbps"; with it off, the prefix is left out. The recommended marker is never added to
        // this text.
        val bitrateText = """${if (binding.adaptiveBitrateSwitch.isChecked) "$bitrateUpToText " else ""}${BroadcastBitrate.valueOf(currentBitrateName).bitrate} kbps"""
        binding.videoBitrateDropdown.setText(bitrateText)
        ViewUtils.setupDropdown(binding.videoBitrateDropdown)
        val youtubeBitrateOptions = mutableListOf<String>()
        // Only constants with isBelowLimit are offered. KBPS3000 alone gets the marker, with no
        // space before it.
        BroadcastBitrate.values().asSequence().filter { it.isBelowLimit }.forEach {
            val broadcastBitrateHintRecommended = it == BroadcastBitrate.KBPS3000
            val resText = when(binding.adaptiveBitrateSwitch.isChecked) {
                true -> "$bitrateUpToText ${it.bitrate} kbps${if (broadcastBitrateHintRecommended) "($hintRecommended)" else ""}"
                false -> "${it.bitrate} kbps${if (broadcastBitrateHintRecommended) "($hintRecommended)" else ""}"
            }
            youtubeBitrateOptions.add(resText)
        }
        binding.videoBitrateDropdown.setAdapter(ArrayAdapter(getContext(), R.layout.item_dropdown, youtubeBitrateOptions))
        // The position indexes the list filtered by isBelowLimit. The filter here and the one that
        // built the options must stay the same, or a tap saves a different bitrate than the one
        // shown.
        binding.videoBitrateDropdown.onItemClickListener = AdapterView.OnItemClickListener { _, _, pos, _ ->
            val settingValue = BroadcastBitrate.values().filter { it.isBelowLimit }[pos]
            val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
            editor.putString("broadcast_bitrate", settingValue.name)
            editor.apply()
            // Redraws the label for the new value and replaces this listener with a new one.
            updateBitrateDropdown()
            // The bitrate stays saved; a high one is followed by a warning that must be confirmed.
            if (settingValue.isHighBitrate()) {
                val dialogBuilder = MaterialAlertDialogBuilder(getContext())
                dialogBuilder.setMessage(R.string.high_broadcast_hint)
                // The warning cannot be cancelled, so the OK button is the only way to close it.
                dialogBuilder.setCancelable(false)
                dialogBuilder.setPositiveButton(R.string.ok, null)
                DialogUtils.show(dialogBuilder)
            }
        }
    }

    /**
     * Keeps the Bluetooth microphone switch and the streaming controller in line with the stored
     * audio source. available becomes true only when the source is DEFAULT and "is_bt_mic_enabled"
     * is true; with any other source it is false whatever the switch says. updateOutputState is
     * then called so the new value takes effect.
     */
    fun updateAudioSourceState() {
        val audioSource = (preferences as PreferencesImpl).audioSource
        binding.btMicEnabledSwitch.isEnabled = audioSource == AudioSource.DEFAULT
        val audioController = gStreamingController.microphoneConfig
        val preferencesImpl = preferences as PreferencesImpl
        val currentAudioSource = preferencesImpl.audioSource
        val btMicEnabled = preferencesImpl.sharedPreferences.getBoolean("is_bt_mic_enabled", false)
        audioController.available = currentAudioSource == AudioSource.DEFAULT && btMicEnabled
        audioController.updateOutputState()
    }

    /**
     * Picks the preference key by the id of the switch that changed. Ids with no branch, such as
     * the stabilization switch, which has no checked listener, are ignored. This also runs when a
     * registered switch is changed from code.
     */
    override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        when(v.id) {
            R.id.screencast_floating_button_enabled_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("is_screencast_floating_button_enabled_2", isChecked)
                editor.apply()
            }

            R.id.screencast_watermark_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("is_screencast_watermark_enabled", isChecked)
                editor.apply()
            }

            R.id.promo_integration_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("is_show_promo_integration", isChecked)
                editor.apply()
            }

            R.id.show_time_in_actiivty_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("show_time_in_activity", isChecked)
                editor.apply()
            }

            R.id.background_in_activity_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("is_show_background_activity", isChecked)
                editor.apply()
            }

            R.id.fullscreen_activity_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("is_fullscreen_activity", isChecked)
                editor.apply()
            }

            R.id.adaptive_bitrate_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("is_adapted_bitrate", isChecked)
                editor.apply()
                // The bitrate labels gain or lose the "up to" prefix to match the new state.
                updateBitrateDropdown()
            }

            R.id.cams_ratio_switch -> {
                // Passes the inverse, since a checked switch means the ratio is not disabled.
                gRenderController.updateCamsRatioDisabled(!isChecked)
            }

            R.id.bt_mic_enabled_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                // Saved before updateAudioSourceState runs. apply() updates the in-memory values
                // at once, so the read there already sees the new value.
                editor.putBoolean("is_bt_mic_enabled", isChecked)
                editor.apply()
                // The warning appears only when the switch is turned on.
                if (isChecked) {
                    val dialogBuilder = MaterialAlertDialogBuilder(getContext())
                    dialogBuilder.setMessage(R.string.bt_warn2_message)
                    dialogBuilder.setPositiveButton(R.string.ok, null)
                    DialogUtils.show(dialogBuilder)
                }
                updateAudioSourceState()
            }

            R.id.front_cam_mirror_switch -> {
                val editor = (preferences as PreferencesImpl).sharedPreferences.edit()
                editor.putBoolean("is_front_cam_flipped", isChecked)
                editor.apply()
            }
        }
    }
}
