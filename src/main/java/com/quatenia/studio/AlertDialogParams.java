/*
 * Mutable bag of settings for building an alert dialog: texts, icon, button labels with their
 * listeners, list items with check state, and custom views, filled in by callers before use. The
 * constructor is the only place that sets defaults.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

public final class AlertDialogParams {
    public CancelDeclineListener adapter;
    public Object selectedItem;
    public CharSequence message;
    public Drawable icon;
    public CharSequence neutralButtonText;
    public CharSequence negativeButtonText;
    public boolean cancelable;
    public CharSequence positiveButtonText;
    public CharSequence title;
    public CharSequence[] items;
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;
    public DialogInterface.OnClickListener neutralButtonListener;
    public OnPrepareListViewListener onPrepareListView;
    public boolean checkable;
    /**
     * Starts at -1, which is not a valid item index, so no item is checked until one is set.
     */
    public int checkedItemIndex = -1;
    public View view;
    public View customView;
    public ListViewOptions listViewOptions;
    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;

    public AlertDialogParams(ContextThemeWrapper context) {
        this.context = context;
        this.cancelable = true;
        // Fetched from the theme wrapper, so views inflated through it pick up that wrapper's
        // theme.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
