/*
 * Adapter skeleton mirroring RecyclerView.Adapter: subclasses supply item count, holder creation
 * and binding, while lifecycle hooks do nothing and state restoration is always allowed.
 */
package com.quatenia.studio;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ListAdapterBase {

    public final AdapterDataObservable observers = new AdapterDataObservable();

    public boolean hasStableIds = false;

    public final RecyclerView.Adapter.StateRestorationPolicy stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW;

    /**
     * -1 equals RecyclerView.NO_ID, in line with hasStableIds defaulting to false.
     */
    public long getItemId(int position) {
        return -1L;
    }

    /**
     * One view type, 0, unless overridden.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Returning false means a view that fails to recycle is not recycled.
     */
    public boolean onFailedToRecycleView(ItemViewHolder holder) {
        return false;
    }

    public void onViewAttachedToWindow(ItemViewHolder holder) {
    }

    public void onViewDetachedFromWindow(ItemViewHolder holder) {
    }

    public abstract int getItemCount();

    public abstract void onBindViewHolder(ItemViewHolder holder, int position);

    public abstract ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
}
