/*
 * On every scroll, compares the last visible row with the adapter's last index and moves the view
 * between the Paused and Resumed list states. The scroll-to-bottom button is shown on leaving the
 * bottom and hidden on returning. Visibility changes only on a state transition, so repeated
 * scroll events in one state leave the button alone.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatenia.studio.UserActivityViewBinding;
import com.quatenia.studio.Intrinsics;
import com.google.android.material.button.MaterialButton;

public final class UserActivityScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final UserActivityView view;

    public UserActivityScrollListener(LinearLayoutManager linearLayoutManager, UserActivityView userActivityView) {
        this.layoutManager = linearLayoutManager;
        this.view = userActivityView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        // With 10 items lastItem is 9; if row 7 is the last visible one, 9 differs from 7 and the
        // list pauses. An empty adapter gives -1, which equals RecyclerView.NO_POSITION, so an
        // empty list counts as resumed.
        int lastItem = this.view.adapter.getItemCount() - 1;
        UserActivityViewBinding binding = this.view.binding;
        if (lastItem != lastVisibleItemPosition) {
            UserActivityView userActivityView = this.view;
            UserActivityView.ListState listState = UserActivityView.ListState.Paused;
            if (userActivityView.listState != listState) {
                binding.getScrollToBottomButton().setVisibility(View.VISIBLE);
            }
            // The state is written after the comparison, so the check above always compares
            // against the previous state.
            userActivityView.listState = listState;
        } else {
            UserActivityView userActivityView = this.view;
            UserActivityView.ListState listState = UserActivityView.ListState.Resumed;
            if (userActivityView.listState != listState) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so hiding it
                // does not shift other views.
                binding.getScrollToBottomButton().setVisibility(View.INVISIBLE);
            }
            userActivityView.listState = listState;
        }
    }
}
