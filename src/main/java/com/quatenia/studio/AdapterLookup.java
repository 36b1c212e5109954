package com.quatenia.studio;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * The view binding of user_profile_layout (the user profile dialog's content), holding the views
 * the dialog fills in: balance, the payment-page link and its copy button, payout settings and
 * the donations list with its loading and empty states. The dialog looks the views up itself.
 */
public final class AdapterLookup implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialTextView balance;
    public final ProgressBar balanceLoading;
    public final MaterialButton copyUrlBtn;
    public final TextView donateLink;
    public final RecyclerView donateList;
    public final ProgressBar donatesLoading;
    public final TextView noDonates;
    public final MaterialButton payoutSettings;

    public AdapterLookup(ConstraintLayout rootView, MaterialTextView balance, ProgressBar balanceLoading,
            MaterialButton copyUrlBtn, TextView donateLink, RecyclerView donateList,
            ProgressBar donatesLoading, TextView noDonates, MaterialButton payoutSettings) {
        this.rootView = rootView;
        this.balance = balance;
        this.balanceLoading = balanceLoading;
        this.copyUrlBtn = copyUrlBtn;
        this.donateLink = donateLink;
        this.donateList = donateList;
        this.donatesLoading = donatesLoading;
        this.noDonates = noDonates;
        this.payoutSettings = payoutSettings;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
