/*
 * Runs the onboarding flow: a ViewPager2 of pages, a scrolling page indicator and one action
 * button. A button tap either moves to the next page through showPage, or on the permissions page
 * asks serviceLauncher for permissions. showPage scrolls the pager and restyles the button to
 * match the page. onCreate builds serviceLauncher before any view exists, so it is ready by the
 * time a click arrives; the callback it receives sets the is_show_onboarding flag to false in
 * secure preferences. createBinding inflates the layout by hand and fails by naming the first
 * required view it cannot find.
 */
package com.quatenia.studio.features.onboarding

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBindings
import com.quatenia.studio.OnboardingBinding
import com.quatenia.studio.OnboardingPagerAdapter
import com.quatenia.studio.PageChangeCallback
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.core.component.fragment.BaseNavFragment
import com.quatenia.studio.features.auth.ServiceLauncher
import org.kodein.di.generic.instance
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import ru.tinkoff.scrollingpagerindicator.ViewPager2Attacher

class OnboardingContainerFragment : BaseNavFragment<OnboardingBinding>(), View.OnClickListener {

    private val preferences by instance<Preferences>()
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException, so
     * onClick relies on onCreate having run.
     */
    lateinit var serviceLauncher: ServiceLauncher

    override fun onViewCreated(view: View) {
        binding.viewPager.apply {
            adapter = OnboardingPagerAdapter(this@OnboardingContainerFragment)
            registerOnPageChangeCallback(
                PageChangeCallback(
                    this@OnboardingContainerFragment
                )
            )
        }
        // Links the page indicator to the pager
        val transformer = ViewPager2Attacher()
        binding.pagerIndicator.attachToPager(binding.viewPager, transformer)
        // The fragment is its own click listener, and onClick picks the action by view id.
        binding.actionButton.setOnClickListener(this)
    }

    /**
     * Back leaves the whole activity instead of stepping back through the pages.
     */
    override fun handleBack() = requireActivity().finish()

    /**
     * Every branch assigns all three vals, so the when must cover each OnboardingPage; a new enum
     * constant will not compile without a branch. The welcome and permissions pages use the dark
     * start_streaming style, and the middle pages use white with continue_text.
     */
    fun showPage(page: OnboardingPage) {
        val buttonText: Int
        val buttonTextColor: Int
        val buttonBackgroundColor: Int
        when (page) {
            OnboardingPage.WELCOME -> {
                buttonBackgroundColor = R.color.colorSecondBackground
                buttonTextColor = android.R.color.white
                buttonText = R.string.start_streaming
            }
            OnboardingPage.WIDGET_EDITOR,
            OnboardingPage.BROADCAST_CHAT,
            OnboardingPage.TELL_EVERYONE,
            OnboardingPage.CAST_SCREEN -> {
                buttonBackgroundColor = android.R.color.white
                buttonTextColor = android.R.color.black
                buttonText = R.string.continue_text
            }
            OnboardingPage.ALLOW_PERMISSIONS -> {
                buttonBackgroundColor = R.color.colorSecondBackground
                buttonTextColor = android.R.color.white
                buttonText = R.string.start_streaming
            }
        }

        // position is used directly as the pager index; the one-argument setCurrentItem scrolls
        // smoothly.
        binding.viewPager.setCurrentItem(page.position)
        binding.actionButton.apply {
            setText(buttonText)
            setTextColor(requireContext().resources.getColor(buttonTextColor, null))
            // The drawable is set before the tint so that the tint colours this shape.
            setBackgroundResource(R.drawable.background_large_bottom_button)
            backgroundTintList = ColorStateList.valueOf(
                requireContext().resources.getColor(buttonBackgroundColor, null)
            )
        }
    }

    /**
     * missingId always holds the id that was looked up last, so the exception names the first view
     * not found; for example, if the button is found but the indicator is not, it reports
     * onboarding_page_indicator.
     */
    override fun createBinding(): OnboardingBinding {
        val view = layoutInflater.inflate(R.layout.fragment_onboarding_container, null, false)
        var missingId = R.id.next_page_button
        val button = ViewBindings.findChildViewById<Button>(view, missingId)
        if (button != null) {
            missingId = R.id.onboarding_page_indicator
            val indicator = ViewBindings.findChildViewById<ScrollingPagerIndicator>(view, missingId)
            if (indicator != null) {
                missingId = R.id.onboarding_pager
                val pager = ViewBindings.findChildViewById<ViewPager2>(view, missingId)
                if (pager != null) {
                    // The cast requires the layout root to be a ConstraintLayout, or a
                    // ClassCastException is thrown.
                    return OnboardingBinding(view as ConstraintLayout, button, indicator, pager)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_page_button -> {
                // On the permissions page the button requests permissions instead of advancing;
                // any exception is logged and swallowed, so the user stays on that page.
                if (OnboardingPage.ALLOW_PERMISSIONS.position == binding.viewPager.currentItem) {
                    Log.d("AllowPermissionsFragment", "onRequestPermissions called")
                    try {
                        serviceLauncher.requestPermissions()
                    } catch (e: Exception) {
                        Log.e("AllowPermissionsFragment", "Crash during allowing permissions: $e")
                    }
                } else {
                    // The next page comes from the pager's current index plus one, so index 2 asks
                    // fromPosition for 3.
                    val nextPage = OnboardingPage.fromPosition(binding.viewPager.currentItem + 1)
                    showPage(nextPage)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda passed to ServiceLauncher turns the onboarding flag off; the cast throws if
        // the injected Preferences is not a PreferencesImpl.
        serviceLauncher = ServiceLauncher(this, {
            // Don't show onboarding again
            (preferences as PreferencesImpl).securePrefs.edit {
                putBoolean("is_show_onboarding", false)
            }
        })
    }
}
