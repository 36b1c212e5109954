/*
 * Builds the bottom sheet where a broadcast is set up for the platform stored in preferences, then
 * hands the result to StateBroadcastMenuNew. The constructor resolves the platform and snapshots
 * the cached category list. setupView fills the title and description from shared preferences and
 * shows only the sections the platform supports. createOrStartBroadcast writes the title and
 * description back, turns the switches into a platform request and BroadcastData, opens the state
 * sheet and closes this one. The companion's preloadDataSilently refills the category cache that
 * later sheets read, and dismiss cancels fragmentScope, which holds the coroutines started in
 * setupView.
 */
package com.quatenia.studio.features.broadcast

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.content.edit
import androidx.core.view.isVisible
import com.da.core_auth.DaAuthController2 as AuthRepository
import com.quatenia.studio.features.common.VideoCategoryDto
import com.da.studio_core.BroadcastPlatform
import com.da.studio_core.BroadcastPlatformMode
import com.da.studio_core.common.repository.DasRepository.AdditionalParam.Latency
import com.da.studio_core.findBroadcastPlatform as parseBroadcastPlatform
import com.quatenia.studio.BaseBottomSheetDialog
import com.quatenia.studio.BroadcastData
import com.quatenia.studio.BroadcastPlatformItemClickListener
import com.da.studio_core.common.repository.DasRepository.AdditionalParam as BroadcastPlatformParams
import com.quatenia.studio.BroadcastSettingsBinding
import com.quatenia.studio.CopyDescriptionListener
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.GetPictureController
import com.da.studio_core.common.repository.DasRepository.AdditionalParam.Default as NoPlatformParams
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.ResetDescriptionListener
import com.quatenia.studio.CategoryItemClickListener
import com.quatenia.studio.StartMenuClickListener
import com.quatenia.studio.ToggleCheckedListener
import com.da.studio_core.common.repository.DasRepository.AdditionalParam.Twitch as TwitchBroadcastRequest
import com.da.studio_core.common.repository.DasRepository.AdditionalParam.YouTube as YouTubeBroadcastRequest
import com.quatenia.studio.makeReadOnly
import com.quatenia.studio.AppScope
import com.quatenia.studio.Result2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * preferences must be a PreferencesImpl, because it is cast to one in the constructor, in
 * setupView and in createOrStartBroadcast. onCreateBroadcast is never called here; it is passed on
 * to the state sheet.
 */
class StartBroadcastMenuNew(
    context: Context,
    private val preferences: Preferences,
    private val onCreateBroadcast: (broadcastData: BroadcastData) -> Unit
) : BaseBottomSheetDialog(context), KodeinAware, KoinComponent {

    val binding by lazy { BroadcastSettingsBinding.inflate(layoutInflater) }

    /**
     * Construction throws if selectedPlatform is null (the !!) or if preferences is another
     * Preferences type (the cast).
     */
    val platform = parseBroadcastPlatform((preferences as PreferencesImpl).selectedPlatform!!)
    private val isYoutube = platform is BroadcastPlatform.Youtube

    private val daPaymentPageUrl: String by instance(tag = "da_payment_page_url")
    private val clipboardManager: ClipboardManager by instance()
    private val dasRepository: DasRepository by instance()
    private val getPictureController: GetPictureController by instance()

    override val kodein: Kodein by closestKodein()

    private val fragmentScope = MainScope()

    /**
     * Read once per sheet: a later preloadDataSilently changes cachedCategories but not this list.
     * The one-item fallback keeps first() here and in setupView from throwing on an empty cache.
     */
    val categories: List<VideoCategoryDto> =
        if (cachedCategories.isEmpty()) listOf(VideoCategoryDto()) else cachedCategories
    var selectedCategory: VideoCategoryDto = categories.first()
    /**
     * The platform must list at least one mode, or first() throws while the sheet is built.
     */
    var selectedMode: BroadcastPlatformMode = platform.modes.first()

    private val account = inject<AuthRepository>().value.user

    var items: List<*>? = null
    var result: Any? = null

    /**
     * After cancel, coroutines launched in fragmentScope never run their body, so setting this
     * sheet up again after dismiss would skip its background work; a new instance is needed
     * instead.
     */
    override fun dismiss() {
        super.dismiss()
        fragmentScope.cancel()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        val modeSelector = binding.commentInput
        // Platforms without modes hide the selector, but selectedMode still holds the first mode
        // and its arg still reaches BroadcastData.
        if (!platform.supportsModes) {
            modeSelector.visibility = View.GONE
            binding.commentLayout.visibility = View.GONE
        } else {
            modeSelector.makeReadOnly()
            val modes = platform.modes
            // The adapter and the click listener both take their list from platform.modes, so a
            // row's position matches its mode. The field first shows selectedMode's name.
            modeSelector.onItemClickListener =
                BroadcastPlatformItemClickListener(this, modes)
            modeSelector.setText(modeSelector.context.getString(selectedMode.nameResId))

            modeSelector.setAdapter(
                ArrayAdapter(
                    binding.root.context, R.layout.item_dropdown,
                    modes.map {
                        modeSelector.context.getString(it.nameResId)
                    }
                )
            )
        }

        // A missing account gives an empty name, which is used both as the caption and in the
        // payment page template.
        val userName = account?.name ?: ""

        if (platform != BroadcastPlatform.None) {
            binding.subtitleText.text = platform.label
            binding.iconImage.setImageResource(platform.iconRes)
        }

        binding.captionText.text = userName

        binding.textFieldComponent.bind(binding.titleLayout, platform, platform.limits.titleLimitation)
        val prefs = preferences as PreferencesImpl
        // The title saved by the last createOrStartBroadcast comes back here. A missing or empty
        // value falls back to the my_first_broadcast string.
        val titlePreset: String = prefs.sharedPreferences.getString("broadcast_name", "")!!
            .takeIf { it.isNotEmpty() }
            ?: context.resources.getString(R.string.my_first_broadcast)

        binding.textFieldComponent.setText(titlePreset)

        // daPaymentPageUrl is used as a format pattern, so a pattern ending in %s yields a
        // template that ends with the user name. If the pattern has no placeholder, the name is
        // ignored.
        val template = String.format(daPaymentPageUrl, userName)
        val savedDescription: String = prefs.sharedPreferences.getString("broadcast_description", "")!!
        val clipboard = clipboardManager
        val descriptionComponent = binding.descriptionComponent
        // dirty starts true only when the platform has no description field.
        descriptionComponent.dirty = !platform.supportsDescription
        val descriptionBinding = descriptionComponent.binding
        // With a description field, a saved description wins. An empty one falls back to the
        // template, which the reset button also restores.
        if (platform.supportsDescription) {
            descriptionBinding.descriptionField.bind(
                descriptionBinding.descriptionLayout,
                platform,
                platform.limits.descriptionLimitation
            )
            descriptionBinding.descriptionField.setText(
                savedDescription.takeIf { it.isNotEmpty() } ?: template
            )
            descriptionBinding.resetButton.setOnClickListener(
                ResetDescriptionListener(2, descriptionComponent, template)
            )
            descriptionBinding.copyButton.visibility = View.GONE
            descriptionBinding.hintText.visibility = View.GONE
        } else {
            descriptionBinding.copyButton.setOnClickListener(
                CopyDescriptionListener(clipboard, template, descriptionComponent, 1)
            )
            val hint = descriptionComponent.context.resources.getString(
                R.string.description_settings_hint,
                platform.label
            )
            // The platform name at the end of the hint gets its own colour
            val platformNameStart = hint.length - platform.label.length
            val styledHint = SpannableString(hint)
            styledHint.setSpan(
                ForegroundColorSpan(descriptionComponent.context.resources.getColor(R.color.colorTextDark, null)),
                0, platformNameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            styledHint.setSpan(
                ForegroundColorSpan(descriptionComponent.context.resources.getColor(R.color.colorText, null)),
                platformNameStart, styledHint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            descriptionBinding.hintText.text = styledHint
            descriptionBinding.descriptionLayout.visibility = View.GONE
            descriptionBinding.resetButton.visibility = View.GONE
            descriptionBinding.descriptionField.visibility = View.GONE
        }

        // Runs in fragmentScope, so dismiss stops it.
        fragmentScope.launch {
            startBroadcastMenuNewFields(binding, platform)
        }

        val categorySelector = binding.categoryInput
        categorySelector.makeReadOnly()
        // Same test as isYoutube, so only YouTube shows categories. The field shows
        // categories.first(), which is also selectedCategory's initial value, so text and
        // selection agree until a row is chosen.
        if (platform !is BroadcastPlatform.Youtube) {
            categorySelector.visibility = View.GONE
            binding.categoryLayout.visibility = View.GONE
        } else {
            categorySelector.onItemClickListener = CategoryItemClickListener(this)
            categorySelector.setText(categories.first().title)
            categorySelector.setAdapter(
                ArrayAdapter(binding.root.context,
                    R.layout.item_dropdown,
                    categories.map { it.title })
            )
        }

        // The reminder switch is hidden and unchecked here, yet its state is still read as
        // BroadcastData.isCreation.
        binding.reminderSwitch.visibility = View.GONE
        binding.reminderSwitch.isChecked = false
        // Only Twitch shows the share switch, whose state becomes the TwitchBroadcastRequest
        // argument.
        binding.shareSwitch.isVisible = platform is BroadcastPlatform.Twitch

        // YouTube gets the scheduling, date and extra option controls; every other platform hides
        // them in the else branch.
        if (isYoutube) {
            binding.repeatSwitch.setOnCheckedChangeListener(ToggleCheckedListener(this, 0))

            binding.dateLayout.setEndIconOnClickListener(StartMenuClickListener(this, 1))

            fragmentScope.launch {
                startBroadcastMenuNewExtended()
            }
            binding.enableSwitch.setOnCheckedChangeListener(ToggleCheckedListener(this, 1))
            binding.saveButton.setOnClickListener(StartMenuClickListener(this, 2))
            binding.cancelButton.setOnClickListener(StartMenuClickListener(this, 3))

            binding.badgeView.visibility = View.GONE
            // The start button begins disabled here.
            binding.startButton.isEnabled = false
            binding.startButton.setOnClickListener(StartMenuDateClickListener(this))
            fragmentScope.launch {
                startBroadcastMenuNewExtendedTail()
            }
        } else {
            binding.repeatSwitch.visibility = View.GONE
            binding.hintText.visibility = View.GONE
            binding.dateComponent.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.frame.visibility = View.GONE
            binding.startButton.visibility = View.GONE
            binding.badgeView.visibility = View.GONE
            binding.enableSwitch.visibility = View.GONE
            binding.notifySwitch.visibility = View.GONE

            binding.titleText.visibility = View.GONE
        }

        // The stop button is wired for every platform.
        binding.stopButton.setOnClickListener(StartMenuClickListener(this, 0))
    }

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully expanded rather than at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Title and caption are saved first, so the next sheet presets them. For YouTube, a given
     * youTubeBroadcastRequest is used as it is and only gets the poster, while null builds one
     * from the switches. Other platforms ignore the parameter.
     */
    fun createOrStartBroadcast(
        title: String,
        caption: String,
        youTubeBroadcastRequest: YouTubeBroadcastRequest?
    ) {
        val prefs = preferences as PreferencesImpl
        prefs.sharedPreferences.edit { putString("broadcast_name", title) }
        prefs.sharedPreferences.edit { putString("broadcast_description", caption) }

        val platformRequest: BroadcastPlatformParams = when (platform) {
            is BroadcastPlatform.Youtube -> (youTubeBroadcastRequest ?: YouTubeBroadcastRequest(
                date = if (binding.repeatSwitch.isChecked) {
                    binding.dateComponent.broadcastDateMs
                } else null,
                videoCategoryId = selectedCategory.id,
                forChildren = binding.enableSwitch.isChecked,
                latency = if (binding.notifySwitch.isChecked) Latency.Low else Latency.Normal
            )).also { request ->
                if (binding.avatarImage.drawable != null) {
                    // Any poster must be a BitmapDrawable, or this cast throws. With no drawable,
                    // the request keeps its imageFile as it was.
                    request.imageFile = (binding.avatarImage.drawable as BitmapDrawable).bitmap
                }
            }
            is BroadcastPlatform.Twitch -> TwitchBroadcastRequest(binding.shareSwitch.isChecked)
            else -> NoPlatformParams
        }
        // accessToken must be set, or the !! throws. selectedMode.arg goes in as streamMode, which
        // the state sheet sends on as the privacy.
        val data = BroadcastData(
            accessToken = prefs.accessToken!!,
            aggregatorName = platform.key,
            title = title,
            caption = caption,
            streamMode = selectedMode.arg,
            isCreation = binding.reminderSwitch.isChecked,
            platformRequest = platformRequest
        )

        // The state sheet is shown before this one is dismissed. It calls onCreateBroadcast only
        // for an accepted broadcast that is not scheduled.
        StateBroadcastMenuNew(context, data) { onCreateBroadcast(it) }.show()
        dismiss()
    }

    companion object {
        // Categories loaded earlier; a single empty category is used while none are known
        var cachedCategories: List<VideoCategoryDto> = emptyList()

        /**
         * Loads a YouTube user's video categories in the background for the next menu; other
         * platforms, and a failed load, leave the cached ones as they are.
         */
        fun preloadDataSilently(accessToken: String, platform: BroadcastPlatform?, dasRepository: DasRepository) {
            if (platform is BroadcastPlatform.Youtube) {
                AppScope.launch {
                    // The shared cachedCategories is replaced only on success. A successful empty
                    // list still leaves later sheets with the one default category.
                    val result = dasRepository.getVideoCategories(accessToken)
                    if (result is Result2.SuccessResult) cachedCategories = result.value
                }
            }
        }
    }
}
