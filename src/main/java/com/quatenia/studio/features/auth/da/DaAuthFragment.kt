/*
 * Decides, once the view is created, where a starting user goes: to onboarding, to a relogin with
 * a saved token, or to the permission request. For the view's lifetime, auth results from the
 * shared DaAuthController2 are collected and passed to DaAuthResultHandler together with the
 * fragment. ServiceLauncher is built in onCreate and used only from onViewCreated.
 */
package com.quatenia.studio.features.auth.da

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.da.core_auth.DaAuthController2 as DaAuthController
import com.da.studio_core.common.interactor.LaunchEventUseCase
import com.quatenia.studio.FragmentDaAuthBinding
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.core.component.fragment.BaseNavFragment
import com.quatenia.studio.features.auth.ServiceLauncher
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.kodein.di.erased.instance

class DaAuthFragment :
    BaseNavFragment<FragmentDaAuthBinding>() {

    /**
     * preferences and launchEventUseCase come from Kodein, while authController comes from Koin.
     */
    val preferences: Preferences by instance()
    val launchEventUseCase: LaunchEventUseCase by instance()

    val authController: DaAuthController by inject()

    lateinit var serviceLauncher: ServiceLauncher

    override fun createBinding(): FragmentDaAuthBinding {
        // The three required views are checked in order, and id tracks the one being checked, so
        // the exception names the first view that is missing. None of them is passed into the
        // binding.
        val view = layoutInflater.inflate(R.layout.fragment_da_auth, null, false)
        var id = R.id.auth_title_text_view
        if (ViewBindings.findChildViewById<TextView>(view, R.id.auth_title_text_view) != null) {
            id = R.id.background_logo_view
            if (ViewBindings.findChildViewById<View>(view, R.id.background_logo_view) != null) {
                id = R.id.progress
                if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress) != null) {
                    return FragmentDaAuthBinding(view as ConstraintLayout, 14)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onViewCreated can reach serviceLauncher.requestPermissions(); reading the
        // lateinit before onCreate would throw.
        serviceLauncher = ServiceLauncher(this@DaAuthFragment)
    }

    override fun onViewCreated(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycleScope, so collection stops when the view is destroyed.
            // Every auth result goes to DaAuthResultHandler.
            authController.authRequests.collect(DaAuthResultHandler(this@DaAuthFragment))
        }

        // The flag is read straight from SharedPreferences with a default of true, so onboarding
        // runs when the key was never written; the cast requires the injected Preferences to be
        // PreferencesImpl.
        val isNeedShowOnboarding =
            (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_show_onboarding", true)
        if (isNeedShowOnboarding) {
            // Navigation failures are only logged, so the fragment stays on this screen.
            try {
                navController.navigate(R.id.action_to_onboarding_container_fragment)
            } catch (e: Exception) {
                Log.e(TAG, "Can't go to onboarding after auth: $e")
            }
        } else {
            // With onboarding off, a token without a loaded user starts a relogin, whose result
            // reaches DaAuthResultHandler through the collector above; in every other case,
            // including having no token, permissions are requested.
            if (authController.hasDaToken() && !authController.hasUser()) {
                // Если DA-токен есть, но аккаунт не подгружен, то перелогиниваемся.
                authController.reloginWithToken()
            } else {
                serviceLauncher.requestPermissions()
            }
        }
    }

    companion object {
        private const val TAG = "DaAuthFragment"
    }
}
