/*
 * Waits one second after resume, then picks the first screen. It goes to sign-in when the access
 * token is empty, to onboarding while "is_show_onboarding" is absent or true, and otherwise to the
 * camera broadcast screen.
 */
package com.quatenia.studio.features.splashscreen

import android.os.Handler
import androidx.lifecycle.Lifecycle
import com.quatenia.studio.BaseFragment
import com.quatenia.studio.FragmentSplashScreenBinding
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import org.kodein.di.erased.instance

class SplashScreenFragment :
    BaseFragment<FragmentSplashScreenBinding>() {

    private val preferences by instance<Preferences>()

    private val handler = Handler()

    override fun onResume() {
        super.onResume()

        // The pending task is removed in onPause, and the state check skips navigation if the
        // fragment is no longer resumed.
        handler.postDelayed({
            val accessToken = preferences.accessToken
            val navArg = when {
                accessToken.isEmpty() -> {
                    R.id.action_to_da_auth_fragment
                }
                (preferences as PreferencesImpl).sharedPreferences
                    .getBoolean("is_show_onboarding", true) -> {
                    R.id.action_to_onboarding_container_fragment
                }
                else -> {
                    R.id.action_to_camera_broadcast_fragment
                }
            }

            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                navController.navigate(navArg)
            }
        }, 1000)
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on this handler, including the
        // delayed navigation.
        handler.removeCallbacksAndMessages(null)
    }


    override fun createBinding(): FragmentSplashScreenBinding {
        return FragmentSplashScreenBinding.inflate(layoutInflater)
    }

    companion object

}
