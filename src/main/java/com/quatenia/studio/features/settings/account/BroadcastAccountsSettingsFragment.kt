/*
 * A settings screen listing one row per broadcast platform, with authorized accounts first, a
 * header row after them and a check mark on the platform stored in preferences. onCreate registers
 * observers on the view model, and onViewCreated creates the auth controller and starts loading
 * account records. Each accounts emission rebuilds the row list and installs a new adapter; if the
 * selected platform's record has no username, a user fetch is started, and the resulting user is
 * saved as authorized and replaces that platform's row in place. Tapping an unauthorized row opens
 * RTMP settings or starts authorization, and tapping an authorized unchecked row makes it the
 * selected platform.
 */
package com.quatenia.studio.features.settings.account

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quatenia.studio.AccountRecord
import com.quatenia.studio.BaseFragment2
import com.quatenia.studio.BroadcastAccountsSettingsBinding
import com.da.studio_core.BroadcastPlatform
import com.quatenia.studio.DaAuthController
import com.da.core_entities.models.DaUserEntity as DaUser
import com.quatenia.studio.Failure
import com.quatenia.studio.FetchAccessTokenRequest
import com.quatenia.studio.LoadAccountsListener
import com.quatenia.studio.NoParams
import com.da.studio_core.BroadcastPlatform.None as PlatformNone
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.RefreshAccountsListener
import com.quatenia.studio.SetAuthorizedListener
import com.quatenia.studio.SetAuthorizedRequest
import com.da.studio_core.BroadcastPlatformResolver
import com.quatenia.studio.features.auth.da.DaAuthController.AuthConfig.DA
import com.quatenia.studio.observe
import com.google.android.material.appbar.AppBarLayout
import org.kodein.di.erased.instance

class BroadcastAccountsSettingsFragment : BaseFragment2<BroadcastAccountsSettingsBinding>(),
    View.OnClickListener {

    /**
     * Assigned in onViewCreated; row clicks, which only come once views exist, use it to start
     * authorization.
     */
    private lateinit var daAuthController: DaAuthController

    /**
     * The view model is resolved on first use, without locking, since the fragment only touches it
     * from the main thread.
     */
    private val viewModel: BroadcastAccountsSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(BroadcastAccountsSettingsViewModel::class.java)
    }

    private val preferences: Preferences by instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Recreated with each view because it takes this view's navController.
        daAuthController = DaAuthController(
            requireContext(),
            navController,
            preferences
        )

        val binding = binding as BroadcastAccountsSettingsBinding
        setupToolbar(binding.accountsSettingsToolBar)
        // With no item animator, notifyItemChanged rebinds a row at once without a change
        // animation.
        binding.accountsRecycler.itemAnimator = null

        // The loaded records arrive through the viewModel.accounts observer registered in
        // onCreate.
        viewModel.getAccountsUseCase(
            data = NoParams,
            listener = LoadAccountsListener(viewModel),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.accounts) { accounts: List<AccountRecord> ->
            val selectedPlatform = preferences.selectedPlatform
            // One row per entry of BroadcastPlatform.all; a platform with no matching record gets
            // an unauthorized row with an empty name.
            val accountsInfo = BroadcastPlatform.all.map { platform ->
                accounts
                    .find { account ->
                        account.platform == platform.key
                    }?.let { account ->
                        if (account.platform == selectedPlatform) {
                            // A selected account with an empty username triggers a user fetch with
                            // the stored access token; its result comes back through
                            // viewModel.event.
                            if (account.username.isEmpty()) {
                                val fetchAccessTokenRequest = FetchAccessTokenRequest(
                                    accessToken = preferences.accessToken
                                )

                                viewModel.getDaUserUseCase(
                                    data = fetchAccessTokenRequest,
                                    listener = RefreshAccountsListener(viewModel),
                                )
                            }
                        }
                        AccountInfo(
                            viewType = 1,
                            platform = platform,
                            userName = account.username,
                            authorized = account.authorized
                        )
                    } ?: AccountInfo(
                        viewType = 1,
                        platform = platform,
                        userName = "",
                        authorized = false
                    )
            }

            // Sorting by a Boolean in descending order puts true first and keeps the platform
            // order inside each group. Example: A(false), B(true), C(false), D(true) gives B, D,
            // A, C, and the header then goes at index 2, giving B, D, header, A, C.
            val listWithHeader = accountsInfo
                .sortedByDescending { info -> info.authorized }
                .toMutableList()

            // The header row goes right after the last authorized account, if there is one.
            listWithHeader
                .indexOfLast { info -> info.authorized }
                .takeIf { it != -1 }
                ?.let { lastAuthorizedPosition ->
                    listWithHeader.add(
                        lastAuthorizedPosition + 1,
                        AccountInfo(
                            viewType = 0,
                            platform = PlatformNone,
                            userName = "",
                            authorized = false
                        )
                    )
                }

            // Stays -1 when no row matches the stored platform, and then no row is shown checked.
            val currentSelectedAccountPosition =
                listWithHeader
                    .indexOfFirst { info ->
                        info.platform.key == selectedPlatform
                    }

            // A new adapter is installed on every emission, so earlier row edits and selection
            // changes are replaced.
            binding.accountsRecycler.adapter = AccountAdapter(
                accountsInfo = listWithHeader,
                selectedPosition = currentSelectedAccountPosition
            )
        }

        // A fetched user is stored as an authorized record for the selected platform, and its row
        // is updated without reloading the list.
        observe(viewModel.event) { user: DaUser ->
            viewModel.setAuthorizedUseCase(
                data = SetAuthorizedRequest(
                    AccountRecord(
                        platform = preferences.selectedPlatform,
                        username = user.name,
                        authorized = true
                    )
                ),
                listener = SetAuthorizedListener(viewModel),
            )

            val adapter = binding.accountsRecycler.adapter as AccountAdapter

            val newAccount = AccountInfo(
                viewType = 1,
                platform = BroadcastPlatformResolver.findById(preferences.selectedPlatform),
                userName = user.name,
                authorized = true
            )

            // Rows are matched by platform equality with the platform resolved from the stored
            // key.
            val oldAccountPosition =
                adapter.accountsInfo.indexOfFirst { oldAccount ->
                    oldAccount.platform == newAccount.platform
                }

            adapter.accountsInfo[oldAccountPosition] = newAccount
            adapter.notifyItemChanged(oldAccountPosition)
        }

        observe(viewModel.events) { failure: Failure ->
            failure.reason?.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        v.id
    }

    override fun createBinding(): BroadcastAccountsSettingsBinding {
        // Views are looked up one by one; missingId always names the view currently being checked,
        // so the exception reports the first one that is absent.
        val view = layoutInflater.inflate(R.layout.fragment_broadcast_accounts_settings, null, false)
        // Tracks the view that is looked up, so a missing one can be reported by name.
        var missingId = R.id.accounts_recycler
        val accountsRecycler = view.findViewById<RecyclerView>(R.id.accounts_recycler)
        if (accountsRecycler != null) {
            missingId = R.id.accounts_settings_app_bar_layout
            val appBarLayout = view.findViewById<AppBarLayout>(R.id.accounts_settings_app_bar_layout)
            if (appBarLayout != null) {
                missingId = R.id.accounts_settings_tool_bar
                val toolbar = view.findViewById<Toolbar>(R.id.accounts_settings_tool_bar)
                if (toolbar != null) {
                    missingId = R.id.show_manage_accounts
                    val showManageAccounts = view.findViewById<Button>(R.id.show_manage_accounts)
                    if (showManageAccounts != null) {
                        return BroadcastAccountsSettingsBinding(
                            view as ConstraintLayout,
                            accountsRecycler,
                            appBarLayout,
                            toolbar,
                            showManageAccounts
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Holds the row list and the checked position; row holders read and update both.
     */
    inner class AccountAdapter(
        val accountsInfo: MutableList<AccountInfo>,
        selectedPosition: Int
    ) : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {

        private val inflater = LayoutInflater.from(requireContext())
        /**
         * Mutable so a row click can move the check mark to another position.
         */
        private var selectedPosition = selectedPosition

        override fun getItemCount() = accountsInfo.size

        /**
         * 0 marks the header row and 1 an account row; onCreateViewHolder picks the layout from
         * this.
         */
        override fun getItemViewType(position: Int) = accountsInfo[position].viewType

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            // Header rows are left as inflated and their holders never get accountInfo.
            accountsInfo[position].takeIf { it.viewType != 0 }?.let { account ->
                val selected = selectedPosition == position

                holder.accountInfo = account

                // A row that is neither selected nor authorized shows an arrow at its end and no
                // check mark; otherwise it gets the check-mark drawable and an end resource of 0,
                // which means no end icon.
                if (!selected && !account.authorized) {
                    holder.iconRes = R.drawable.ic_arrow_short_right
                    holder.icon = null
                } else {
                    holder.iconRes = 0
                    holder.icon = resources.getDrawable(R.drawable.ddd, null)
                }

                holder.accountTextView.apply {
                    text = account.platform.label
                    isChecked = selected
                    // Start icon is the platform's icon and end icon is the arrow or nothing; the
                    // zeros leave top and bottom empty.
                    setCompoundDrawablesWithIntrinsicBounds(
                        account.platform.iconRes,
                        0,
                        holder.iconRes,
                        0
                    )
                    checkMarkDrawable = holder.icon
                }
                // Only the rtmp row gets the holder as click listener on its info text; other rows
                // get null, clearing a listener left by a recycled holder.
                holder.accountInfoTextView.setOnClickListener(
                    holder.takeIf { account.platform.key == "rtmp" }
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val layout = when (viewType) {
                0 -> R.layout.item_broadcast_account_header
                else -> R.layout.item_broadcast_account
            }
            return AccountViewHolder(inflater.inflate(layout, parent, false))
        }

        inner class AccountViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            lateinit var accountInfo: AccountInfo
            /**
             * requireViewById throws if the id is absent, so both layouts must contain these views
             * when bound as account rows.
             */
            val accountTextView: CheckedTextView = ViewCompat.requireViewById(itemView, R.id.account_text_view)
            val accountInfoTextView: TextView = ViewCompat.requireViewById(itemView, R.id.account_info_text_view)
            var iconRes: Int = 0
            var icon: Drawable? = null

            init {
                itemView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Clicks on header rows, or on any holder before its first bind, are ignored here.
                if (!::accountInfo.isInitialized) return
                // An unauthorized rtmp row opens its own settings screen, and any other
                // unauthorized platform starts authorization with the platform resolved from its
                // key.
                if (!accountInfo.authorized) {
                    if (accountInfo.platform.key == "rtmp") {
                        navController.navigate(R.id.action_to_rtmp_settings_fragment, null)
                        return
                    }
                    daAuthController.authorize(
                        DA(
                            BroadcastPlatformResolver.findById(accountInfo.platform.key),
                            true
                        )
                    )
                } else if (accountTextView.isChecked.not()) {
                    preferences.selectedPlatform = accountInfo.platform.key

                    // This row is checked at once, while the old row is only scheduled for a
                    // rebind. By then selectedPosition holds the new position, so the old row
                    // binds as unchecked.
                    accountTextView.toggle()
                    if (selectedPosition != bindingAdapterPosition) {
                        notifyItemChanged(selectedPosition)
                        selectedPosition = bindingAdapterPosition
                    }
                }
            }

        }

    }

    /**
     * One list row: viewType 0 is the header, with platform None and no account data, and 1 is an
     * account row.
     */
    data class AccountInfo(
        val viewType: Int,
        val platform: BroadcastPlatform,
        val userName: String,
        val authorized: Boolean
    )

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setupViews() {
    }

    companion object

}
