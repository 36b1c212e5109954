/*
 * Shows a full-screen form for editing one widget's name, URL, pixel width and height, and
 * opacity, prefilled from the WidgetSettings passed in. The init block inflates the layout, builds
 * the binding from the required views, reads the pixel size limits and wires the toolbar menu to a
 * save action. When an existing widget is edited, its widget class and the sign-in state decide
 * which fields are disabled or hidden, through the two set…Available helpers. Saving checks both
 * sizes against the limits, hands a copy of the settings with the edited values to
 * contentCallback, and closes the dialog.
 */
package com.quatenia.studio.features.settings.widget

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.da.core_auth.DaAuthController2 as DaAuthController
import com.da.studio_core.common.model.FieldAvailability
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.AvailabilityPair
import com.da.core_ui.FullscreenDialog
import com.quatenia.studio.MenuClickListener
import com.quatenia.studio.R
import kotlin.math.roundToInt
import com.quatenia.studio.WidgetSettingsDialogBinding as ScreenFactory
import com.quatenia.studio.WidgetMeta
import com.quatenia.studio.WidgetSettings
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetSettingsDialog constructor(
    context: Context,
    createNew: Boolean,
    widgetMeta: WidgetMeta,
    private val kodeinContainer: WidgetSettings,
    val contentCallback: (WidgetSettings) -> Unit
) : FullscreenDialog(context, true), KodeinAware, KoinComponent {
    /**
     * Dependencies come from two containers: this Kodein property, and Koin through inject() for
     * the auth controller, which is resolved only on the first read of authLazy.value.
     */
    override val kodein: Kodein by closestKodein()
    private val authLazy: Lazy<DaAuthController> = inject()
    /**
     * Assigned once in init. Every helper below reads views through it, so none of them may run
     * before init has built it.
     */
    private val viewBinding: ScreenFactory

    /**
     * Always disables the width and height fields and dims them to half opacity. Only when the
     * flag is true does it also hide them and their hints (GONE). A disabled field is then skipped
     * by validateSizeInput.
     */
    private fun setSecondaryFieldsAvailable(isSecondaryFieldsHidden: Boolean) {
        viewBinding.widthInPxEditText.setEnabled(false)
        viewBinding.widthInPxEditText.setAlpha(0.5f)
        viewBinding.heightInPxEditText.setEnabled(false)
        viewBinding.heightInPxEditText.setAlpha(0.5f)
        if (isSecondaryFieldsHidden) {
            viewBinding.widthInPxHintTextView.setVisibility(8)
            viewBinding.widthInPxEditText.setVisibility(8)
            viewBinding.heightInPxHintTextView.setVisibility(8)
            viewBinding.heightInPxEditText.setVisibility(8)
        }
    }

    /**
     * Follows the same pattern for the URL field: it is always disabled and dimmed, and it is also
     * hidden with its hint when the flag is true.
     */
    private fun setPrimaryFieldsAvailable(isPrimaryFieldsHidden: Boolean) {
        viewBinding.urlAddressEditText.setEnabled(false)
        viewBinding.urlAddressEditText.setAlpha(0.5f)
        if (isPrimaryFieldsHidden) {
            viewBinding.urlAddressHintTextView.setVisibility(8)
            viewBinding.urlAddressEditText.setVisibility(8)
        }
    }

    /**
     * Empty or non-numeric text parses as 0, so it fails whenever 0 lies below minSize. A disabled
     * field always passes, whatever its text. On failure the error is attached to the field itself
     * and the dialog stays open.
     */
    private fun validateSizeInput(widthHeightString: String, sizeInputEditText: EditText): Boolean {
        val size: Int = widthHeightString.toIntOrNull() ?: 0
        if (sizeInputEditText.isEnabled && (size > maxSize || size < minSize)) {
            sizeInputEditText.setError(context.getString(
                R.string.incorrect_size_range,
                maxSize,
                minSize
            ))
            return false
        }
        return true
    }

    /**
     * Pixel limits read from dimension resources in init. They are declared after
     * validateSizeInput but are set before any click can reach it.
     */
    private val maxSize: Int
    private val minSize: Int

    init {
        val view = layoutInflater.inflate(R.layout.widget_settings_dialog, null, false)

        // Resolves a view the layout must contain
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws if the layout lacks the view. The hint views whose result is not kept
        // are still checked for presence.
        val alphaConfig = findRequired<Slider>(R.id.alphaConfig)
        val heightInPxEditText = findRequired<EditText>(R.id.height_in_px_edit_text)
        val heightInPxHintTextView = findRequired<TextView>(R.id.height_in_px_hint_text_view)
        val urlAddressEditText = findRequired<EditText>(R.id.url_address_edit_text)
        val urlAddressHintTextView = findRequired<TextView>(R.id.url_address_hint_text_view)
        val webConfig = findRequired<MaterialButton>(R.id.webConfig)
        findRequired<TextView>(R.id.widget_alpha_hint_text_view)
        val widgetNameEditText = findRequired<EditText>(R.id.widget_name_edit_text)
        findRequired<TextView>(R.id.widget_name_hint_text_view)
        val widthInPxEditText = findRequired<EditText>(R.id.width_in_px_edit_text)
        val widthInPxHintTextView = findRequired<TextView>(R.id.width_in_px_hint_text_view)
        viewBinding = ScreenFactory(
            view as ScrollView,
            alphaConfig,
            heightInPxEditText,
            heightInPxHintTextView,
            urlAddressEditText,
            urlAddressHintTextView,
            webConfig,
            widgetNameEditText,
            widthInPxEditText,
            widthInPxHintTextView
        )
        val resources = context.resources
        maxSize = resources.getDimensionPixelSize(R.dimen.widget_max_size)
        minSize = resources.getDimensionPixelSize(R.dimen.widget_min_size)
        // The content must be set before the toolbar lookup below, which searches the dialog's
        // view hierarchy rather than the inflated layout.
        setContentView(viewBinding.root)

        updateTitle(context.resources.getString(R.string.widget_settings))

        // The two checks are joined with &&, so when the width fails, the height is not checked
        // and shows no error until the width is fixed.
        val onSaveClick: () -> Unit = {
            val widthText = viewBinding.widthInPxEditText.text.toString()
            val heightText = viewBinding.heightInPxEditText.text.toString()
            if (validateSizeInput(widthText, viewBinding.widthInPxEditText) &&
                validateSizeInput(heightText, viewBinding.heightInPxEditText)
            ) {
                // The callback receives a copy, so the original settings object is left unchanged,
                // and dismiss runs only after the callback returns. Size text that is not a number
                // falls back to the current width or height. A slider value of 37 becomes opacity
                // 0.37.
                contentCallback(
                    kodeinContainer.copy(
                        name = viewBinding.widgetNameEditText.text.toString(),
                        url = viewBinding.urlAddressEditText.text.toString(),
                        width = widthText.toFloatOrNull() ?: kodeinContainer.width,
                        height = heightText.toFloatOrNull() ?: kodeinContainer.height,
                        opacity = viewBinding.alphaConfig.value / 100f
                    )
                )
                dismiss()
            }
        }
        // The !! throws if the dialog has no view with this ID.
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)!!
        toolbar.setOnMenuItemClickListener(MenuClickListener(onSaveClick, this))

        viewBinding.widgetNameEditText.setText(kodeinContainer.name)
        viewBinding.urlAddressEditText.setText(kodeinContainer.url)
        // Sizes are shown truncated to whole numbers: a width of 120.7 shows as "120" and, if
        // saved unchanged, comes back as 120.0.
        viewBinding.widthInPxEditText.setText(kodeinContainer.width.toInt().toString())
        viewBinding.heightInPxEditText.setText(kodeinContainer.height.toInt().toString())

        val hasUser = authLazy.value.hasUser()
        val widgetClass = widgetMeta.widgetClass
        // The web config button is made VISIBLE only for a signed-in user with a Da or Chat
        // widget. Otherwise its visibility is left as the layout sets it.
        if (hasUser && (widgetClass is WidgetClass.Da || widgetClass is WidgetClass.BuiltIn.Chat)) {
            viewBinding.webConfig.setVisibility(0)
            viewBinding.webConfig.setOnClickListener(WebConfigClickListener(widgetClass, this))
        }

        // A new widget skips these availability rules, so every field keeps the enabled state it
        // has in the layout.
        if (!createNew) {
            // The first component governs the URL field and the second governs the size fields, as
            // the two when blocks below apply them.
            var fieldsAvailability: AvailabilityPair = when (widgetClass) {
                is WidgetClass.Da -> AvailabilityPair(
                    FieldAvailability.Editable,
                    FieldAvailability.Editable
                )
                is WidgetClass.BuiltIn.Chat -> AvailabilityPair(
                    FieldAvailability.Hidden,
                    FieldAvailability.Editable
                )
                is WidgetClass.BuiltIn.WebPage -> AvailabilityPair(
                    FieldAvailability.Editable,
                    FieldAvailability.Editable
                )
                else -> AvailabilityPair(
                    FieldAvailability.Hidden,
                    FieldAvailability.Hidden
                )
            }

            // Without a signed-in user the URL field is forced to Hidden, while the size fields
            // keep the availability chosen for the widget class.
            if (!authLazy.value.hasUser()) {
                fieldsAvailability = AvailabilityPair(FieldAvailability.Hidden, fieldsAvailability.second)
            }

            // Ordinal 0 hides the fields, ordinal 1 only disables them
            when (fieldsAvailability.first.ordinal) {
                0 -> setPrimaryFieldsAvailable(true)
                1 -> setPrimaryFieldsAvailable(false)
            }

            // Any other ordinal calls neither helper, so the size fields stay enabled.
            when (fieldsAvailability.second.ordinal) {
                0 -> setSecondaryFieldsAvailable(true)
                1 -> setSecondaryFieldsAvailable(false)
            }
        }

        // An opacity of 0.374 is scaled and rounded to 37.0, so the slider holds a whole step.
        // Saving divides by 100 again, which gives 0.37.
        viewBinding.alphaConfig.setValue((kodeinContainer.opacity * 100f).roundToInt().toFloat())
    }
}
