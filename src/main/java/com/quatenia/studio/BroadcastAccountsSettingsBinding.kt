/*
 * Holds the accounts screen's views. The root layout is private and is reached only through
 * getRoot. The list, app bar, toolbar and manage-accounts button are public for the screen to use.
 */
package com.quatenia.studio

import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout

/** The view binding of fragment_broadcast_accounts_settings, built by the accounts screen. */
class BroadcastAccountsSettingsBinding(
    private val rootView: ConstraintLayout,
    val accountsRecycler: RecyclerView,
    val accountsSettingsAppBarLayout: AppBarLayout,
    val accountsSettingsToolBar: Toolbar,
    val showManageAccounts: Button
) : ViewBinding {
    /**
     * Narrows ViewBinding's getRoot to ConstraintLayout, so callers get the layout type without a
     * cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
