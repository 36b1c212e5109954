/*
 * Shows broadcast video and audio options as five dropdowns and two switches, and saves them to
 * shared preferences. Each dropdown starts with the current preference as plain text. A pick only
 * stores its list position in an index field of the fragment-scoped view model, where -1 means
 * untouched. The commit menu item turns every set index into an enum constant, writes the
 * constant's name under a fixed key and navigates up, while the switches write their booleans at
 * once. onDestroyView clears the indexes, and createBinding builds the view binding by looking up
 * each view and throwing when one is absent.
 */
package com.quatenia.studio.features.settings.broadcast

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.da.studio_core.preferences.AudioBitrate as AudioBitrateOption
import com.da.studio_core.preferences.AudioSource as AudioSourceOption
import com.da.studio_core.preferences.BroadcastBitrate as BitrateOption
import com.da.studio_core.preferences.BroadcastResolution as BroadcastBinding
import com.quatenia.studio.BuildConfig
import com.quatenia.studio.BaseFragment2
import com.da.studio_core.preferences.VideoFps as FpsOption
import com.quatenia.studio.FragmentBroadcastSettingsBinding
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import org.kodein.di.erased.instance

/**
 * The fragment is its own toolbar menu listener and checked-change listener, so the commit item
 * and both switches all land in onMenuItemClick and onCheckedChanged.
 */
class BroadcastSettingsFragment : BaseFragment2<FragmentBroadcastSettingsBinding>(),
  Toolbar.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Scoped to this fragment through ViewModelProvider(this), so the index fields outlive a
   * destroyed view while the fragment remains. LazyThreadSafetyMode.NONE skips locking, which
   * holds only while it is read on the main thread, as lifecycle callbacks and view listeners are.
   */
  private val viewModel: BroadcastSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProvider(this).get(BroadcastSettingsViewModel::class.java)
  }
  /**
   * Resolved from the Kodein container. Reads go through the Preferences interface, but every
   * write casts it to PreferencesImpl, which throws ClassCastException for any other
   * implementation.
   */
  private val preferences: Preferences by instance()

  /**
   * Fills the five dropdowns and then the two switches. Each gets its current value first, then
   * its choices or label, then its listener, so only the switches save anything before the commit
   * item is pressed.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Lowercased with the device's default locale, since it is spliced after the unit inside the
    // labels.
    val recommended = getString(R.string.recommended).lowercase(Locale.getDefault())
    binding.run {

      setupToolbar(broadcastSettingsToolBar)
      broadcastSettingsToolBar.setOnMenuItemClickListener(this@BroadcastSettingsFragment)

      // Each dropdown only remembers the chosen index; it is saved when the settings are committed.
      videoResolutionDropdownList.setText("${preferences.videoSize.size.height}p")
      // Labels come from BroadcastBinding.values() in declaration order with nothing dropped, so a
      // clicked position is also the index that the commit step looks up in values(). The starting
      // text uses the same height-plus-p form.
      videoResolutionDropdownList.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.item_dropdown,
          BroadcastBinding.values().map { "${it.size.height}p" }
        )
      )
      videoResolutionDropdownList.setOnItemClickListener { _, _, position, _ ->
        viewModel.resolutionIndex = position
      }

      videoFpsDropdownList.setText("${preferences.frameRate.value} fps")
      // Only the first two FpsOption constants are offered. Because they are the head of values(),
      // positions 0 and 1 still match the lookup in onMenuItemClick. The starting text comes from
      // preferences.frameRate and need not be one of the two.
      videoFpsDropdownList.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.item_dropdown,
          FpsOption.values().take(2).map {
            // The recommended marker is added only in debug builds and only to F_30, glued to
            // "fps" with no space, unlike the audio bitrate labels.
            if (BuildConfig.DEBUG && it == FpsOption.F_30)
              "${it.value} fps($recommended)"
            else "${it.value} fps"
          }
        )
      )
      videoFpsDropdownList.setOnItemClickListener { _, _, position, _ ->
        viewModel.fpsIndex = position
      }

      // Starting text comes from the stored bitrate and is shown even when that bitrate is
      // filtered out of the list below.
      videoBitrateDropdownList.setText("${preferences.getBitrate().bitrate} kbps")
      // take(10) keeps at most the first ten constants, and the filter then drops any of 20000
      // kbps or more. The commit step indexes the full BitrateOption.values() with the clicked
      // position, so the two agree only while every dropped constant comes after all kept ones. If
      // a kept constant followed a dropped one, its position would name a different constant. In
      // debug builds KBPS3000 gets the recommended marker.
      videoBitrateDropdownList.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.item_dropdown,
          BitrateOption.values().take(10).filter { it.bitrate < 20_000 }.map {
            if (BuildConfig.DEBUG && BitrateOption.KBPS3000 == it) {
              "${it.bitrate} kbps($recommended)"
            } else "${it.bitrate} kbps"
          }
        )
      )
      videoBitrateDropdownList.setOnItemClickListener { _, _, position, _ ->
        viewModel.bitrateIndex = position
      }

      // The setText(Int) overload loads the string resource for the stored source, matching the
      // getString labels in the list built from AudioSourceOption.values(), whose positions map
      // straight back to values() on commit.
      audioSourceDropdownList.setText(preferences.audioSource.nameResId)
      audioSourceDropdownList.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.item_dropdown,
          AudioSourceOption.values().map { getString(it.nameResId) }
        )
      )
      audioSourceDropdownList.setOnItemClickListener { _, _, position, _ ->
        viewModel.audioSourceIndex = position
      }

      // The starting label is built in the same format as the list items below, so it reads
      // exactly like the matching entry: the value, a space, then "kbps" or "kbps (" plus the
      // lowercased recommended text and ")". Unlike the video labels, the marker here follows
      // isRecommended in every build type.
      val ab = preferences.getAudioBitrate()
      audioBitrateDropdownList.setText(
        buildString {

          append(ab.value)
          append(' ')
          if (ab.isRecommended) {
            append("kbps (")
            append(recommended)
            append(')')
          } else {
            append("kbps")
          }
        }
      )

      // Offers the first six AudioBitrateOption constants, a prefix of values(), so the clicked
      // position is valid as a direct index on commit.
      audioBitrateDropdownList.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.item_dropdown,
          AudioBitrateOption.values().take(6).map {
            buildString {

              append(it.value)
              append(' ')
              if (it.isRecommended) {
                append("kbps (")
                append(recommended)
                append(')')
              } else {
                append("kbps")
              }
            }
          }
        )
      )

      audioBitrateDropdownList.setOnItemClickListener { _, _, position, _ ->
        viewModel.audioBitrateIndex = position
      }

      val floatButtonTitleText = resources.getString(R.string.floating_button)
      val floatButtonDescriptionSubtitleText =
        resources.getString(R.string.floating_button_hint)
      // The switch label is the title and hint joined by a newline and styled with spans. For a
      // title of length 15, the normal text color covers 0 to 15 and the darker color covers 15 to
      // the end, including the newline. The 14dp size starts at 16, after the newline, so only the
      // hint line is smaller.
      screencastFloatingButtonEnabledSwitch.setText(
        SpannableString(
          floatButtonTitleText + '\n' + floatButtonDescriptionSubtitleText
        ).apply {
          setSpan(
            ForegroundColorSpan(
              resources.getColor(R.color.colorText, null)
            ), 0, floatButtonTitleText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          setSpan(
            ForegroundColorSpan(
              resources.getColor(R.color.colorTextDark, null)
            ), floatButtonTitleText.length, length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          // AbsoluteSizeSpan with dip set to true treats 14 as density-independent pixels.
          // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end outside each span.
          setSpan(
            AbsoluteSizeSpan(14, true),
            floatButtonTitleText.length + 1,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }, TextView.BufferType.SPANNABLE
      )
      // Checked state is set before the listener is attached, so this initial value does not fire
      // onCheckedChanged and write the same preference back.
      screencastFloatingButtonEnabledSwitch.setChecked(preferences.isFloatingButtonEnabled())
      screencastFloatingButtonEnabledSwitch.setOnCheckedChangeListener(this@BroadcastSettingsFragment)

      val watermarkTitleText = resources.getString(R.string.watermark_switch_title)
      val watermarkDescriptionSubtitleText =
        resources.getString(R.string.watermark_switch_hint)
      // Styled exactly like the floating-button label: the title color runs up to the title
      // length, the darker color from the newline on, and 14dp from the character after it.
      screencastWatermarkSwitch.setText(
        SpannableString(
          watermarkTitleText + '\n' + watermarkDescriptionSubtitleText
        ).apply {
          setSpan(
            ForegroundColorSpan(
              resources.getColor(R.color.colorText, null)
            ), 0, watermarkTitleText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          setSpan(
            ForegroundColorSpan(
              resources.getColor(R.color.colorTextDark, null)
            ), watermarkTitleText.length, length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          setSpan(
            AbsoluteSizeSpan(14, true),
            watermarkTitleText.length + 1,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }, TextView.BufferType.SPANNABLE
      )
      // Same order as the other switch: the state goes in before the listener, so setup writes
      // nothing.
      screencastWatermarkSwitch.setChecked(preferences.isWatermarkEnabled())
      screencastWatermarkSwitch.setOnCheckedChangeListener(this@BroadcastSettingsFragment)
    }
  }

  /**
   * Resets every index to -1 before the view goes away. The view model outlives the view, so
   * without this a pick left uncommitted would be saved by a later commit on a recreated view
   * whose dropdowns show the stored values.
   */
  override fun onDestroyView() {

    viewModel.run {
      resolutionIndex = -1
      fpsIndex = -1
      bitrateIndex = -1
      audioSourceIndex = -1
      audioBitrateIndex = -1
    }
    super.onDestroyView()
  }

  /**
   * Called when the checked state of a compound button has changed.
   *
   * @param buttonView The compound button view whose state has changed.
   * @param isChecked  The new checked state of buttonView.
   */
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

    // Switches are told apart by view ID; a change from any other button writes nothing.
    when (buttonView.id) {
      R.id.screencast_floating_button_enabled_switch -> {
        (preferences as PreferencesImpl).sharedPreferences.edit {
          putBoolean(
            "is_screencast_floating_button_enabled",
            isChecked
          )
        }
      }
      R.id.screencast_watermark_switch -> {
        (preferences as PreferencesImpl).sharedPreferences.edit {
          putBoolean(
            "is_screencast_watermark_enabled",
            isChecked
          )
        }
      }
    }
  }

  /**
   * Callback method to be invoked when a menu item is clicked.
   *
   * @param item The menu item that was clicked.
   * @return true if the event was handled, false to continue bubbling.
   */
  override fun onMenuItemClick(item: MenuItem): Boolean {

    // Every menu item is reported as handled, including unknown ones, so no click passes on to
    // other handlers. Only the commit item saves anything.
    return when (item.itemId) {
      R.id.action_commit_video_settings -> {

        // A value of -1 means the dropdown was not clicked since the view was created, so the
        // stored preference is left as it is.
        if (viewModel.resolutionIndex != -1) {

          (preferences as PreferencesImpl).run {

            // The position is used as an ordinal into values(), and the constant's name is stored
            // under the key. For example, resolutionIndex 2 stores the name of the third
            // BroadcastBinding constant under broadcast_quality. Each setting gets its own edit
            // block, so each is applied separately.
            val value = BroadcastBinding.values()[viewModel.resolutionIndex]
            sharedPreferences.edit {
              putString("broadcast_quality", value.name)
            }
          }
        }
        if (viewModel.fpsIndex != -1) {

          (preferences as PreferencesImpl).run {

            val value = FpsOption.values()[viewModel.fpsIndex]

            sharedPreferences.edit {
              putString("broadcast_fps", value.name)
            }
          }
        }

        if (viewModel.bitrateIndex != -1) {

          (preferences as PreferencesImpl).run {

            // Looks up the unfiltered values(), relying on the dropdown's entries keeping their
            // values() positions, as noted where that list is built.
            val value = BitrateOption.values()[viewModel.bitrateIndex]

            sharedPreferences.edit {
              putString("broadcast_bitrate", value.name)
            }
          }
        }

        if (viewModel.audioSourceIndex != -1) {

          (preferences as PreferencesImpl).run {

            val value = AudioSourceOption.values()[viewModel.audioSourceIndex]

            sharedPreferences.edit {
              putString("audio_source", value.name)
            }
          }
        }
        if (viewModel.audioBitrateIndex != -1) {

          (preferences as PreferencesImpl).run {

            val value = AudioBitrateOption.values()[viewModel.audioBitrateIndex]

            sharedPreferences.edit {
              putString("audio_bitrate", value.name)
            }
          }
        }

        // Navigates up right after queuing the writes. Because apply updates the in-memory
        // SharedPreferences at once, a screen that reads these keys on return sees the new values
        // even before they reach disk.
        navigateUp()

        true
      }
      else -> true
    }
  }

  /**
   * Builds the binding by hand: it inflates the layout, fetches each of the twenty-two child views
   * by ID in turn, and returns them with the root only when all are present. The first missing
   * view ends the method with a NullPointerException naming its resource.
   */
  override fun createBinding(): ViewBinding {

    // Inflated with no parent and not attached, so layout_ attributes on the root are not turned
    // into layout params here.
    val rootView = layoutInflater.inflate(R.layout.fragment_broadcast_settings, null, false)
    val audioBitrateDropdownList = rootView.findViewById<AutoCompleteTextView>(
      R.id.audio_bitrate_dropdown_list
    )
    // Each check nests the next, so the lookups run in the same order as the constructor arguments
    // below and stop at the first null.
    if (audioBitrateDropdownList != null) {

      val audioBitrateDropdownListLayout =
        rootView.findViewById<TextInputLayout>(R.id.audio_bitrate_dropdown_list_layout)
      if (audioBitrateDropdownListLayout != null) {

        val audioBitrateHintTextView =
          rootView.findViewById<TextView>(R.id.audio_bitrate_hint_text_view)
        if (audioBitrateHintTextView != null) {

          val audioSettingsHintTextView =
            rootView.findViewById<TextView>(R.id.audio_settings_hint_text_view)
          if (audioSettingsHintTextView != null) {

            val audioSourceDropdownList = rootView.findViewById<AutoCompleteTextView>(
              R.id.audio_source_dropdown_list
            )
            if (audioSourceDropdownList != null) {

              val audioSourceDropdownListLayout =
                rootView.findViewById<TextInputLayout>(R.id.audio_source_dropdown_list_layout)
              if (audioSourceDropdownListLayout != null) {

                val audioSourceHintTextView =
                  rootView.findViewById<TextView>(R.id.audio_source_hint_text_view)
                if (audioSourceHintTextView != null) {

                  val broadcastSettingsAppBarLayout =
                    rootView.findViewById<AppBarLayout>(
                      R.id.broadcast_settings_app_bar_layout
                    )
                  if (broadcastSettingsAppBarLayout != null) {

                    val broadcastSettingsToolBar =
                      rootView.findViewById<Toolbar>(R.id.broadcast_settings_tool_bar)
                    if (broadcastSettingsToolBar != null) {

                      val generalSettingsHintTextView =
                        rootView.findViewById<TextView>(R.id.general_settings_hint_text_view)
                      if (generalSettingsHintTextView != null) {

                        val screencastFloatingButtonEnabledSwitch =
                          rootView.findViewById<SwitchMaterial>(
                            R.id.screencast_floating_button_enabled_switch
                          )
                        if (screencastFloatingButtonEnabledSwitch != null) {

                          val screencastWatermarkSwitch =
                            rootView.findViewById<SwitchMaterial>(
                              R.id.screencast_watermark_switch
                            )
                          if (screencastWatermarkSwitch != null) {

                            val videoBitrateDropdownList =
                              rootView.findViewById<AutoCompleteTextView>(
                                R.id.video_bitrate_dropdown_list
                              )
                            if (videoBitrateDropdownList != null) {

                              val videoBitrateDropdownListLayout =
                                rootView.findViewById<TextInputLayout>(
                                  R.id.video_bitrate_dropdown_list_layout
                                )
                              if (videoBitrateDropdownListLayout != null) {

                                val videoBitrateHintTextView =
                                  rootView.findViewById<TextView>(
                                    R.id.video_bitrate_hint_text_view
                                  )
                                if (videoBitrateHintTextView != null) {

                                  val videoFpsDropdownList = rootView.findViewById<AutoCompleteTextView>(
                                    R.id.video_fps_dropdown_list
                                  )
                                  if (videoFpsDropdownList != null) {

                                    val videoFpsDropdownListLayout =
                                      rootView.findViewById<TextInputLayout>(
                                        R.id.video_fps_dropdown_list_layout
                                      )
                                    if (videoFpsDropdownListLayout != null) {

                                      val videoFpsHintTextView =
                                        rootView.findViewById<TextView>(
                                          R.id.video_fps_hint_text_view
                                        )
                                      if (videoFpsHintTextView != null) {

                                        val videoResolutionDropdownList =
                                          rootView.findViewById<AutoCompleteTextView>(
                                            R.id.video_resolution_dropdown_list
                                          )
                                        if (videoResolutionDropdownList != null) {

                                          val videoResolutionDropdownListLayout =
                                            rootView.findViewById<TextInputLayout>(
                                              R.id.video_resolution_dropdown_list_layout
                                            )
                                          if (videoResolutionDropdownListLayout != null) {

                                            val videoResolutionHintTextView =
                                              rootView.findViewById<TextView>(
                                                R.id.video_resolution_hint_text_view
                                              )
                                            if (videoResolutionHintTextView != null) {

                                              val videoSettingsHintTextView =
                                                rootView.findViewById<TextView>(
                                                  R.id.video_settings_hint_text_view
                                                )
                                              if (videoSettingsHintTextView != null) {

                                                // Reached only when all twenty-two lookups
                                                // succeeded. The cast requires the layout's root to
                                                // be a NestedScrollView and throws
                                                // ClassCastException otherwise.
                                                return FragmentBroadcastSettingsBinding(
                                                  rootView as NestedScrollView,
                                                  audioBitrateDropdownList,
                                                  audioBitrateDropdownListLayout,
                                                  audioBitrateHintTextView,
                                                  audioSettingsHintTextView,
                                                  audioSourceDropdownList,
                                                  audioSourceDropdownListLayout,
                                                  audioSourceHintTextView,
                                                  broadcastSettingsAppBarLayout,
                                                  broadcastSettingsToolBar,
                                                  generalSettingsHintTextView,
                                                  screencastFloatingButtonEnabledSwitch,
                                                  screencastWatermarkSwitch,
                                                  videoBitrateDropdownList,
                                                  videoBitrateDropdownListLayout,
                                                  videoBitrateHintTextView,
                                                  videoFpsDropdownList,
                                                  videoFpsDropdownListLayout,
                                                  videoFpsHintTextView,
                                                  videoResolutionDropdownList,
                                                  videoResolutionDropdownListLayout,
                                                  videoResolutionHintTextView,
                                                  videoSettingsHintTextView
                                                )
                                              }

                                              // Each throw sits after the block of its own check
                                              // and runs only when that lookup returned null.
                                              // getResourceName turns the ID into
                                              // package:type/name text for the message.
                                              throw NullPointerException(
                                                "Missing required view with ID: " + rootView.resources.getResourceName(
                                                  R.id.video_settings_hint_text_view
                                                )
                                              )
                                            }

                                            throw NullPointerException(
                                              "Missing required view with ID: " + rootView.resources.getResourceName(
                                                R.id.video_resolution_hint_text_view
                                              )
                                            )
                                          }

                                          throw NullPointerException(
                                            "Missing required view with ID: " + rootView.resources.getResourceName(
                                              R.id.video_resolution_dropdown_list_layout
                                            )
                                          )
                                        }

                                        throw NullPointerException(
                                          "Missing required view with ID: " + rootView.resources.getResourceName(
                                            R.id.video_resolution_dropdown_list
                                          )
                                        )
                                      }

                                      throw NullPointerException(
                                        "Missing required view with ID: " + rootView.resources.getResourceName(
                                          R.id.video_fps_hint_text_view
                                        )
                                      )
                                    }

                                    throw NullPointerException(
                                      "Missing required view with ID: " + rootView.resources.getResourceName(
                                        R.id.video_fps_dropdown_list_layout
                                      )
                                    )
                                  }

                                  throw NullPointerException(
                                    "Missing required view with ID: " + rootView.resources.getResourceName(
                                      R.id.video_fps_dropdown_list
                                    )
                                  )
                                }

                                throw NullPointerException(
                                  "Missing required view with ID: " + rootView.resources.getResourceName(
                                    R.id.video_bitrate_hint_text_view
                                  )
                                )
                              }

                              throw NullPointerException(
                                "Missing required view with ID: " + rootView.resources.getResourceName(
                                  R.id.video_bitrate_dropdown_list_layout
                                )
                              )
                            }

                            throw NullPointerException(
                              "Missing required view with ID: " + rootView.resources.getResourceName(
                                R.id.video_bitrate_dropdown_list
                              )
                            )
                          }

                          throw NullPointerException(
                            "Missing required view with ID: " + rootView.resources.getResourceName(
                              R.id.screencast_watermark_switch
                            )
                          )
                        }

                        throw NullPointerException(
                          "Missing required view with ID: " + rootView.resources.getResourceName(
                            R.id.screencast_floating_button_enabled_switch
                          )
                        )
                      }

                      throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(
                          R.id.general_settings_hint_text_view
                        )
                      )
                    }

                    throw NullPointerException(
                      "Missing required view with ID: " + rootView.resources.getResourceName(
                        R.id.broadcast_settings_tool_bar
                      )
                    )
                  }

                  throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(
                      R.id.broadcast_settings_app_bar_layout
                    )
                  )
                }

                throw NullPointerException(
                  "Missing required view with ID: " + rootView.resources.getResourceName(
                    R.id.audio_source_hint_text_view
                  )
                )
              }

              throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(
                  R.id.audio_source_dropdown_list_layout
                )
              )
            }

            throw NullPointerException(
              "Missing required view with ID: " + rootView.resources.getResourceName(
                R.id.audio_source_dropdown_list
              )
            )
          }

          throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(
              R.id.audio_settings_hint_text_view
            )
          )
        }

        throw NullPointerException(
          "Missing required view with ID: " + rootView.resources.getResourceName(
            R.id.audio_bitrate_hint_text_view
          )
        )
      }

      throw NullPointerException(
        "Missing required view with ID: " + rootView.resources.getResourceName(
          R.id.audio_bitrate_dropdown_list_layout
        )
      )
    }

    // This outermost throw belongs to the first lookup, so a layout missing several views reports
    // only audio_bitrate_dropdown_list when that one is absent.
    throw NullPointerException(
      "Missing required view with ID: " + rootView.resources.getResourceName(
        R.id.audio_bitrate_dropdown_list
      )
    )
  }
}
