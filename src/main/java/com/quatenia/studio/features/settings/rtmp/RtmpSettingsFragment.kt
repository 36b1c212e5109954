/*
 * Collects an RTMP stream key and server URL from two text fields and checks them when the
 * toolbar's commit action is tapped. If both pass, it writes the trimmed values to Preferences and
 * leaves the screen. onViewCreated sets up the toolbar and routes its menu clicks back to this
 * fragment.
 */
package com.quatenia.studio.features.settings.rtmp

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.widget.Toolbar
import com.quatenia.studio.BaseFragment2
import com.quatenia.studio.FragmentRtmpSettingsBinding
import com.quatenia.studio.R
import com.quatenia.studio.Preferences
import org.kodein.di.erased.instance

class RtmpSettingsFragment : BaseFragment2<FragmentRtmpSettingsBinding>(),
    Toolbar.OnMenuItemClickListener {

    private val preferences: Preferences by instance()

    override fun createBinding(): FragmentRtmpSettingsBinding =
        FragmentRtmpSettingsBinding.inflate(layoutInflater)

    override fun onBindingCleared() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(binding.rtmpSettingsToolBar)
        binding.rtmpSettingsToolBar.setOnMenuItemClickListener(this)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_commit_rtmp_settings -> {
                var canProceed = true
                val key = binding.rtmpKeyEditText.text.toString().trim()
                val url = binding.rtmpUrlEditText.text.toString().trim()
                when {
                    key.isEmpty() -> {
                        canProceed = false
                        binding.rtmpKeyEditText.error = getString(R.string.this_field_is_required)
                    }
                    url.isEmpty() -> {
                        canProceed = false
                        binding.rtmpUrlEditText.error = getString(R.string.this_field_is_required)
                    }
                    // rtmp:// is checked as if it were http://
                    !URLUtil.isNetworkUrl(url.lowercase().replace("rtmp", "http")) -> {
                        canProceed = false
                        binding.rtmpUrlEditText.error = getString(R.string.invalid_broadcast_url)
                    }
                    else -> {}
                }
                // Returning false reports the click as not handled and keeps the user on the
                // screen with the error shown.
                if (!canProceed) {
                    return false
                }
                preferences.rtmpKey = key
                preferences.rtmpUrl = url
                navigateUp()
            }
        }
        return true
    }
}
