/*
 * An image view that shows a watermark drawable, sized from the screen and toggled by a
 * preference. The constructor sets its size, its elevation and the first image. Once the view is
 * attached, it checks the preference again whenever the watermark key changes, and once more after
 * a minute. Its preferences come from the closest Kodein container.
 */
package com.quatenia.studio.core.platform.view.screen

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.lifecycleScope

import kotlin.math.max

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

@SuppressLint("ViewConstructor")
open class BaseWatermarkWidget(context: Context): AppCompatImageView(context, null), KodeinAware {

    override val kodeinContext: KodeinContext<*>
        get() = AnyKodeinContext

    override val kodein: Kodein by closestKodein()

    private val preferences: Preferences by instance()

    override val kodeinTrigger: KodeinTrigger?
        get() = null

    init {
        with(resources.displayMetrics) {
            // Height is 3.5% of the longer screen side and width is 2.9 times that; for example,
            // 1920 px gives 67 px high and 194 px wide.
            val maxSize = (max(widthPixels, heightPixels) * 0.035f).toInt()
            val width = (maxSize * 2.9f).toInt()
            val height = maxSize


            layoutParams = ViewGroup.LayoutParams(width, height)
            // A high translationZ puts the watermark above sibling views that have lower
            // elevation.
            translationZ = 1000F
        }
        with(preferences) {
            // Alpha 255 draws the image fully opaque, whatever resource is set below.
            setImageAlpha(255)
            if (isWatermarkEnabled()) {
                setImageResource(R.drawable.da_watermark)
            } else {
                // Resource id 0 leaves the view with no image.
                setImageResource(0)
            }
        }
    }
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The collector ignores every changed key except the watermark flag.
        lifecycleScope.launch {
            preferences.changedKeys().collect {
                if (it.contentEquals("is_screencast_watermark_enabled")) {
                    updateVisibility()
                }
            }
        }
        // The delay is 60,000 ms, one minute, and the check runs once per attach, not repeatedly.
        postDelayed({
            updateVisibility()},
            1000 * 60
        )
    }

    private fun updateVisibility() {
        if (preferences.isWatermarkEnabled()) {
            setImageResource(R.drawable.da_watermark)
        } else {
            setImageResource(0)
        }
    }

    companion object
}
