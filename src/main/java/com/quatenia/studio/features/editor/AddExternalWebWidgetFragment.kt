/*
 * Validates the form for a new web widget and, on success, sends the widget's settings onward and
 * closes the screen. onCreate reads the allowed size limits from resources. onViewCreated then
 * creates the WidgetConfigSender and routes toolbar menu clicks to onMenuItemClick. That handler
 * checks the fields in a fixed order and stops at the first failure, so only that field shows an
 * error. Valid input becomes a visible WEB-type WidgetInfo, which is sent under a config key
 * before the keyboard is hidden and the fragment navigates back.
 */
package com.quatenia.studio.features.editor

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.quatenia.studio.BaseFragment
import com.quatenia.studio.FragmentAddExternalWebWidgetBinding
import com.quatenia.studio.R
import com.quatenia.studio.WidgetConfigSender
import com.da.studio_core.common.model.WidgetType
import com.quatenia.studio.features.common.model.WidgetInfo
import org.kodein.di.erased.instance

/**
 * Fragment to create a new external web widget.
 */
internal class AddExternalWebWidgetFragment
    : BaseFragment<FragmentAddExternalWebWidgetBinding>(), Toolbar.OnMenuItemClickListener {

    // Taken from the dependency injector and used only to hide the soft keyboard once a widget is
    // submitted.
    private val imm: InputMethodManager by instance()

    // Inclusive size bounds, filled from resources in onCreate. Their value stays 0 until onCreate
    // runs.
    private var maxWidgetSize = 0
    private var minWidgetSize = 0

    private lateinit var widgetConfigSender: WidgetConfigSender

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        widgetConfigSender = WidgetConfigSender(requireContext(), navController)

        val binding = binding as FragmentAddExternalWebWidgetBinding
        binding.addExternalWebWidgetToolBar.setupToolbar { navigateBack() }
        binding.addExternalWebWidgetToolBar.setOnMenuItemClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxWidgetSize = resources.getInteger(R.integer.max_web_widget_size)
        minWidgetSize = resources.getInteger(R.integer.min_web_widget_size)
    }

    // Accepts only whole numbers within the inclusive range. For example, with bounds 100 and
    // 1920, "1920" passes, while "1921", "12.5" and "" fail because toIntOrNull gives null or a
    // value out of range. A failure sets the error on the given field.
    private fun validateSizeRange(size: String, sizeEditText: EditText): Boolean {
        val number = size.toIntOrNull()
        if (number == null || number > maxWidgetSize || number < minWidgetSize) {
            // The format string receives the maximum first, then the minimum.
            sizeEditText.error = getString(
                R.string.incorrect_size_range, maxWidgetSize, minWidgetSize
            )
            return false
        }

        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Any other menu item falls through and still returns true.
        if (item.itemId == R.id.action_commit_video_settings) {
            val binding = binding as FragmentAddExternalWebWidgetBinding
            val widgetName = binding.widgetNameEditText.text.trim().toString()
            val urlAddress = binding.urlAddressEditText.text.trim().toString()
            val width = binding.widthInPxEditText.text.trim().toString()
            val height = binding.heightInPxEditText.text.trim().toString()

            // Each check runs only while isCorrect is true, so only the first failing field is
            // marked.
            var isCorrect = true
            if (widgetName.isEmpty()) {
                binding.widgetNameEditText.error = getString(R.string.this_field_is_required)
                isCorrect = false
            }
            if (isCorrect && urlAddress.isEmpty()) {
                binding.urlAddressEditText.error = getString(R.string.this_field_is_required)
                isCorrect = false
            }
            // isNetworkUrl accepts only http or https URLs.
            if (isCorrect && !URLUtil.isNetworkUrl(urlAddress)) {
                binding.urlAddressEditText.error = getString(R.string.invalid_broadcast_url)
                isCorrect = false
            }
            if (isCorrect) {
                // The && short-circuits, so height is checked only after width passes.
                isCorrect = validateSizeRange(width, binding.widthInPxEditText) &&
                        validateSizeRange(height, binding.heightInPxEditText)
            }
            // Returning false leaves the screen open so the user can correct the marked field.
            if (!isCorrect) {
                return false
            }
            val widgetInfo = WidgetInfo.create().apply {
                setName(widgetName)
                setUrl(urlAddress)
                type = WidgetType.WEB
                isWidgetVisible = true
                // Both sizes were already parsed as in-range integers, so toFloat cannot fail
                // here.
                setWidth(width.toFloat())
                setHeight(height.toFloat())
            }
            widgetConfigSender.send("com.quatenia.studio.KEY_WEB_WIDGET_CONFIG", widgetInfo)
            imm.hideSoftInputFromWindow(requireView().windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            navigateBack()
        }
        return true
    }

    override fun createBinding(): ViewBinding =
        FragmentAddExternalWebWidgetBinding.inflate(layoutInflater)
}
