package com.quatenia.studio

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.quatenia.studio.core.platform.view.widget.PromoView
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * View binding of view_broadcast2 (merged into BroadcastUiContainer2), with the views the
 * container uses: the camera/screen mode switch, the promo view and the ad campaign's web view
 * container.
 */
class ViewBroadcast2Binding(
    private val rootView: View,
    val modeSwitch: SwitchMaterial,
    val promoView: PromoView,
    val showAdCampaignWebviewContainer: FrameLayout
) : ViewBinding {

    override fun getRoot(): View = rootView
}
