/*
 * Looks up a two-line row's views by id once, at construction, so later binds avoid repeated
 * findViewById calls. The first four ids are the platform's standard text and icon ids, and the
 * edit icon uses the app's edit_query id. findViewById returns null for an id the row lacks, so
 * any of these fields can be null.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TwoLineViewHolder {
   public final TextView title;
   public final TextView subtitle;
   public final ImageView icon1;
   public final ImageView icon2;
   public final ImageView editIcon;
   public TwoLineViewHolder(View view) {
      this.title = (TextView)view.findViewById(android.R.id.text1);
      this.subtitle = (TextView)view.findViewById(android.R.id.text2);
      this.icon1 = (ImageView)view.findViewById(android.R.id.icon1);
      this.icon2 = (ImageView)view.findViewById(android.R.id.icon2);
      this.editIcon = (ImageView)view.findViewById(R.id.edit_query);
   }
}
