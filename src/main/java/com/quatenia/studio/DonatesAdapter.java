/*
 * RecyclerView adapter that shows a list of donation records, one row for each entry.
 * onCreateViewHolder inflates donate_item_layout and passes this adapter to DonateViewHolder, and
 * onBindViewHolder later reads the anonymous label back through that holder. The list is stored as
 * given and never copied, so changes to it show up only after the caller notifies the adapter.
 */
package com.quatenia.studio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatenia.studio.features.common.DaUserDonatesDto;

import java.util.List;

public final class DonatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final String anonymousName;
   public final List donates;
   public final LayoutInflater inflater;

   public DonatesAdapter(Context context, List donatesList) {
      super();
      this.donates = donatesList;
      // The anonymous label is resolved once here, not on every bind.
      String anonymous = context.getResources().getString(R.string.user_profile_anonymous);
      this.anonymousName = anonymous;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public int getItemCount() {
      return this.donates.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
      DonateViewHolder holderFix = (DonateViewHolder)holder;
      DaUserDonatesDto.Donate donate = (DaUserDonatesDto.Donate)this.donates.get(index);
      String username = donate.getUsername();
      String name;
      // A null or empty username both fall back to the anonymous label.
      if (username != null && username.length() != 0) {
         name = username;
      } else {
         name = holderFix.adapter.anonymousName;
      }

      holderFix.nameView.setText(name);
      // The amount and currency are joined with a single space; for example, amount 5 and currency
      // "USD" give "5 USD".
      String amountText = donate.getAmount() + " " + donate.getCurrency();
      holderFix.amountView.setText(amountText);
      holderFix.dateView.setText(donate.getCreatedTime());
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
      View view = this.inflater.inflate(R.layout.donate_item_layout, parent, false);
      return new DonateViewHolder(this, view);
   }

}
