/*
 * Shows the signed-in user's profile in a full-screen dialog: the balance, a payment link with a
 * copy button, a payout settings button and a list of received donations. The first init block
 * inflates the layout and builds the binding. The second init block runs after the injected
 * properties are set up; it fills the views from the current auth user state, starts a background
 * refresh of user data, and loads donations once the root view is attached. When no user is
 * present, the views are left as inflated and no title is set.
 */
package com.quatenia.studio.features.userprofile

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnAttach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.da.core_auth.DaAuthController2
import com.da.core_entities.models.DaUserEntity
import com.quatenia.studio.AdapterLookup
import com.quatenia.studio.AppScope
import com.da.core_ui.FullscreenDialog
import com.quatenia.studio.DaRepository
import com.quatenia.studio.DonatesAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import com.quatenia.studio.LifecycleScopes
import com.quatenia.studio.Preferences
import com.quatenia.studio.ProfileClickListener
import com.quatenia.studio.R
import com.quatenia.studio.Success
import com.quatenia.studio.features.common.DaUserDonatesDto
import com.quatenia.studio.UserDataRepository
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserProfileDialog constructor(context: Context) : FullscreenDialog(context, true), KodeinAware, KoinComponent {
    override val kodein: Kodein by closestKodein()
    /**
     * Assigned in the first init block. The second init block depends on it already being set.
     */
    private val viewBinding: AdapterLookup

    init {
        val view = layoutInflater.inflate(R.layout.user_profile_layout, null, false)

        // Resolves a view the layout must contain
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val balance = findRequired<MaterialTextView>(R.id.balance)
        val balanceLoading = findRequired<ProgressBar>(R.id.balanceLoading)
        findRequired<MaterialTextView>(R.id.balanceTitle)
        val copyUrlBtn = findRequired<MaterialButton>(R.id.copyUrlBtn)
        val donateLink = findRequired<TextView>(R.id.donateLink)
        val donateList = findRequired<RecyclerView>(R.id.donateList)
        findRequired<MaterialTextView>(R.id.donateListTitle)
        val donatesLoading = findRequired<ProgressBar>(R.id.donatesLoading)
        findRequired<LinearLayout>(R.id.infoGroup)
        val noDonates = findRequired<TextView>(R.id.noDonates)
        val payoutSettings = findRequired<MaterialButton>(R.id.payoutSettings)
        viewBinding = AdapterLookup(
            view as ConstraintLayout,
            balance,
            balanceLoading,
            copyUrlBtn,
            donateLink,
            donateList,
            donatesLoading,
            noDonates,
            payoutSettings
        )
    }

    /**
     * These initializers run between the two init blocks, in declaration order, so they exist
     * before the second block reads them.
     */
    private val authLazy: Lazy<DaAuthController2> = inject()
    val clipboardManager: ClipboardManager by instance()
    val daRepository: DaRepository by instance()
    val preferences: Preferences by instance()
    val lazyUserData: Lazy<UserDataRepository> = inject()
    /**
     * A format pattern into which the user's name is substituted to build the payment link.
     */
    private val daPaymentPageUrl: String by instance("da_payment_page_url")

    init {
        val root = viewBinding.root
        setContentView(root)
        // A snapshot of the auth state taken at construction. Later changes to that state are not
        // picked up by this dialog.
        val daUser = authLazy.value.daUserState.value as DaUserEntity?
        if (daUser != null) {
            updateTitle(daUser.name)
            val paymentLink = String.format(daPaymentPageUrl, daUser.name)
            // The balance comes straight from the user entity, so its spinner is hidden at once
            // rather than after a load.
            viewBinding.balanceLoading.setVisibility(8)
            // The balance reads as the donations' amounts do, e.g. "42.5 EUR".
            viewBinding.balance.setText("${daUser.balanceInMainCurrency} ${daUser.mainCurrency}")
            // The refresh is started without being awaited, and the balance shown above is not
            // updated from its result.
            AppScope.launch {
                lazyUserData.value.refresh()
            }
            viewBinding.donateLink.setText(paymentLink)
            // Both buttons use ProfileClickListener, each with the text it needs and its own
            // trailing number.
            viewBinding.copyUrlBtn.setOnClickListener(ProfileClickListener(this, paymentLink, 0))
            val payoutSettingsTitle = getContext().resources.getString(R.string.user_profile_payout_settings)
            viewBinding.payoutSettings.setOnClickListener(ProfileClickListener(this, payoutSettingsTitle, 1))
            val divider = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
            divider.setDrawable(ColorDrawable(Color.GRAY))
            viewBinding.donateList.addItemDecoration(divider)
            viewBinding.donateList.layoutManager = LinearLayoutManager(getContext())
            // Donations load only once the root is attached to a window, and the coroutine runs in
            // a scope tied to that view.
            root.doOnAttach {
                LifecycleScopes.forView(root).launch {
                    // Any result that is not a Success, or one with a null donates list, becomes
                    // an empty list. A failed request therefore shows the same empty state as
                    // having no donations.
                    val donates = (daRepository.getDonates(preferences.accessToken) as? Success<DaUserDonatesDto>)?.a?.donates.orEmpty()
                    viewBinding.donatesLoading.setVisibility(8)
                    viewBinding.noDonates.setVisibility(if (donates.isEmpty()) 0 else 8)
                    // The adapter is set even when the list is empty, so the list is emptied
                    // rather than left without an adapter.
                    viewBinding.donateList.adapter = DonatesAdapter(getContext(), donates)
                }
            }
        }
    }
}
