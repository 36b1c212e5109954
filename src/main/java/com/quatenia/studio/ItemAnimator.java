/*
 * Base for item animators of a RecyclerView: subclasses implement the change, end and running
 * hooks, while this class keeps per-kind durations and finishes an animated holder. When an
 * animation is done, removeAnimatedView returns the holder to the RecyclerView, removing and
 * recycling its view when the child helper's bucket marks it, and clearAnimatedView hands a
 * still-valid holder back to its owner.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ItemAnimator {
    public DelegateHolder listener;
    public ArrayList listeners;
    public long addDuration;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;

    public abstract boolean animateChange(ItemViewHolder change, ItemViewHolder oldHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);

    public abstract void endAnimation(ItemViewHolder item);

    public abstract void endAnimations();

    public abstract boolean isRunning();

    public static void clearAnimatedView(ItemViewHolder item) {
        // Invalid holders return with no effect, as do those with bit 4 set or with no owner.
        int flags = item.flags;
        if (item.isInvalid()) {
            return;
        }
        if ((flags & 4) == 0) {
            RecyclerView owner = item.ownerRecyclerView;
            if (owner != null) {
                owner.G(item);
            }
        }
    }

    public final void removeAnimatedView(ItemViewHolder item) {
        DelegateHolder delegateHolder = this.listener;
        boolean removed = true;
        // Without a listener the holder is left untouched.
        if (delegateHolder != null) {
            item.setIsRecyclable(true);
            // A shadowed holder is dropped only when no shadowing holder exists; the shadowing
            // link is cleared in every case.
            if (item.shadowedHolder != null && item.shadowingHolder == null) {
                item.shadowedHolder = null;
            }

            item.shadowingHolder = null;
            if ((item.flags & 16) == 0) {
                RecyclerView recyclerView = (RecyclerView) delegateHolder.delegate;
                recyclerView.g0();
                ChatViewBinding childHelper = recyclerView.h;
                View itemView = item.itemView;
                ObjectAdapter callback = (ObjectAdapter) childHelper.callback;
                ViewGroup parent = (RecyclerView) callback.target;
                int index = parent.indexOfChild(itemView);
                // Index -1 means the view is not a child of the parent, so it is only unhidden and
                // still counts as removed, which leads to recycling.
                if (index == -1) {
                    childHelper.unhideView(item.itemView);
                } else {
                    BitBucket bucket = (BitBucket) childHelper.bucket;
                    if (bucket.isSet(index)) {
                        bucket.clear(index);
                        childHelper.unhideView(item.itemView);
                        callback.removeChildAt(index);
                    } else {
                        // The view is a child but its bit in the bucket is clear, so it is left in
                        // place and not recycled.
                        removed = false;
                    }
                }

                if (removed) {
                    ItemViewHolder viewHolder = RecyclerView.J(item.itemView);
                    ViewRecycler recycler = recyclerView.e;
                    recycler.unscrapView(viewHolder);
                    recycler.recycleViewHolder(viewHolder);
                }

                recyclerView.h0(removed ^ true);
                if (!removed) {
                    // A view left in place but temporarily detached is removed from the detached
                    // views without animation.
                    boolean tmpDetached = item.isTmpDetached();
                    if (tmpDetached) {
                        View detachedView = item.itemView;
                        recyclerView.removeDetachedView(detachedView, false);
                    }
                }
            }
        }
    }
}
