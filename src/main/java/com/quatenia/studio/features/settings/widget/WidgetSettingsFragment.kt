/*
 * Edits one widget's name, URL and pixel size, starting from the WidgetInfo passed in the fragment
 * arguments. On commit, the text fields are checked, the same WidgetInfo object is changed in
 * place, and an update request goes to the view model's use case. The screen closes only when the
 * view model's updateEvent fires. Its handler then sends the changed config through
 * WidgetConfigSender, hides the keyboard and navigates up. For Da widgets, a separate web
 * configuration button sends the config under an opening key and closes the screen shortly after.
 */
package com.quatenia.studio.features.settings.widget

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.quatenia.studio.BaseFragment2
import com.quatenia.studio.Constants
import com.quatenia.studio.FragmentWidgetSettingsBinding
import com.quatenia.studio.NonNullObserver
import com.quatenia.studio.R
import com.quatenia.studio.UpdateWebWidgetRequest
import com.quatenia.studio.UpdateWidgetCallback
import com.quatenia.studio.WidgetConfigSender
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.features.common.model.WidgetInfo
import com.quatenia.studio.getWidgetInfo
import com.quatenia.studio.viewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.erased.instance

class WidgetSettingsFragment : BaseFragment2<FragmentWidgetSettingsBinding>(),
    Toolbar.OnMenuItemClickListener {
    private val viewModel: WidgetSettingsFragmentViewModel by viewModel()
    /**
     * Set from the arguments in onViewCreated and edited in place on commit, so the object that
     * handleWebWidgetSize sends carries the new values.
     */
    private lateinit var widgetConfig: WidgetInfo
    private val imm: InputMethodManager by instance()
    /**
     * Inclusive size bounds read from integer resources in onCreate; both stay 0 until then.
     */
    private var maxWebWidgetSize = 0
    private var minWebWidgetSize = 0
    /**
     * Needs the context and the nav controller, so it is built in onViewCreated rather than at
     * construction.
     */
    private lateinit var widgetConfigSender: WidgetConfigSender

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        widgetConfig = requireArguments().getWidgetInfo()!!
        widgetConfigSender = WidgetConfigSender(requireContext(), findNavController())
        setupToolbar(binding.widgetSettingsToolBar) { navigateUp() }
        binding.widgetSettingsToolBar.setOnMenuItemClickListener(this)
        binding.widgetNameEditText.setText(widgetConfig.name)
        binding.urlAddressEditText.setText(widgetConfig.url)
        // toInt drops the fraction, so a stored width of 320.7 shows as "320" and is saved back as
        // 320.0 on commit.
        binding.widthInPxEditText.setText(widgetConfig.width.toInt().toString())
        binding.heightInPxEditText.setText(widgetConfig.height.toInt().toString())
        val data = widgetConfig.widgetClass
        // Only Da widgets get their web configuration button made visible here; for other classes
        // the layout's own visibility stands.
        if (data is WidgetClass.Da) {
            binding.webConfig.isVisible = true
            binding.webConfig.setOnClickListener {
                widgetConfigSender.sendConfig(Constants.KEY_OPENING_WEB_WIDGET_CONFIG,
                                              widgetConfig)
                viewLifecycleOwner.lifecycleScope.launch {
                    // The pause runs in the view's lifecycle scope, so it is cancelled if the view
                    // is destroyed. After the pause, navigateUp runs only if the fragment is still
                    // visible.
                    delay(500)
                    if (isVisible) {
                        navigateUp()
                    }
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxWebWidgetSize = this.resources.getInteger(R.integer.max_web_widget_size)
        minWebWidgetSize = this.resources.getInteger(R.integer.min_web_widget_size)
        // Observed with the fragment itself as owner, before any view exists. The handler relies
        // on requireView and widgetConfigSender, so the event must arrive after onViewCreated has
        // run.
        viewModel.updateEvent.observe(this, NonNullObserver(::handleWebWidgetSize))
    }

    private fun handleWebWidgetSize() {
        widgetConfigSender.sendConfig("com.quatenia.studio.KEY_CHANGED_WEB_WIDGET_CONFIG", widgetConfig)
        imm.hideSoftInputFromWindow(requireView().windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        navigateUp()
    }

    /**
     * Empty input fails without setting an error. Otherwise the number must lie within the
     * inclusive bounds: with bounds of 100 and 2000, "2000" passes and "2001" fails, and the
     * message lists max before min.
     */
    fun validateSizeInput(s: String, text: EditText): Boolean {
        if (s.isEmpty()) {
            return false
        }
        if (s.toInt() > maxWebWidgetSize || s.toInt() < minWebWidgetSize) {
            text.error = getString(R.string.incorrect_size_range,
                maxWebWidgetSize, minWebWidgetSize)
            return false
        }
        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_commit_video_settings -> {
                var canProceed = true
                val name = binding.widgetNameEditText.text.toString().trim()
                val url = binding.urlAddressEditText.text.toString().trim()
                val widthInPx = binding.widthInPxEditText.text.toString().trim()
                val heightInPx = binding.heightInPxEditText.text.toString().trim()
                when {
                    name.isEmpty() -> {
                        canProceed = false
                        binding.widgetNameEditText.error =
                            getString(R.string.this_field_is_required)
                    }
                    url.isEmpty() -> {
                        canProceed = false
                        binding.urlAddressEditText.error =
                            getString(R.string.this_field_is_required)
                    }
                    !URLUtil.isNetworkUrl(url) -> {
                        canProceed = false
                        binding.urlAddressEditText.error =
                            getString(R.string.invalid_broadcast_url)
                    }
                    else -> {}
                }
                // && short-circuits, so if a text check failed the sizes are not checked, and a
                // bad width leaves the height without an error.
                canProceed = canProceed && validateSizeInput(s = widthInPx,
                    text = binding.widthInPxEditText)
                canProceed = canProceed && validateSizeInput(s = heightInPx,
                    text = binding.heightInPxEditText)
                if (!canProceed) {
                    return false
                }
                // The screen is not closed here; it closes when updateEvent reaches
                // handleWebWidgetSize, which hands back widgetConfig with these values.
                widgetConfig.apply {
                    this.name = name
                    this.url = url
                    width = widthInPx.toFloat()
                    height = heightInPx.toFloat()
                }
                // Width and height are sent as floats, matching the values just written into
                // widgetConfig.
                viewModel.updateWebWidget(UpdateWebWidgetRequest(
                    id = widgetConfig.widgetId,
                    name = name,
                    url = url,
                    sizeX = widthInPx.toFloat(),
                    sizeY = heightInPx.toFloat()
                ), UpdateWidgetCallback(viewModel))
            }
        }
        // Also returned for any other item, and after a commit has been dispatched even though the
        // screen has not closed yet.
        return true
    }

    override fun createBinding(): FragmentWidgetSettingsBinding =
        FragmentWidgetSettingsBinding.inflate(layoutInflater)

    override fun onBindingCleared() {}
}
