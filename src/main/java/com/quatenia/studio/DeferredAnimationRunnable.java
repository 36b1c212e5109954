/*
 * Starts a batch of pending RecyclerView item animations held by a TranslateItemAnimator. kind 0
 * runs moves, kind 1 runs changes and any other kind runs additions. Each item gets a
 * ViewPropertyAnimator with the owner's duration for that kind and a listener, and its holder is
 * recorded in one of the owner's running lists; changes use removeAnimations. When the batch is
 * exhausted, the list is cleared and removed from the owner's pending lists for that kind.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeferredAnimationRunnable implements Runnable {
    /**
     * The batch to start. It is emptied at the end of run and then removed from the owner's
     * pending list for this kind.
     */
    public final ArrayList items;
    public final int kind;
    public final TranslateItemAnimator owner;

    public DeferredAnimationRunnable(TranslateItemAnimator translateItemAnimator, ArrayList list, int kind) {
        this.kind = kind;
        this.owner = translateItemAnimator;
        this.items = list;
    }

    @Override
    public final void run() {
        // Assigned on each loop pass so that it is definitely set once the loop exits.
        TranslateItemAnimator owner;
        switch (this.kind) {
            case 0:
                ArrayList moves = this.items;
                Iterator moveIterator = moves.iterator();
                while (true) {
                    boolean hasNextMove = moveIterator.hasNext();
                    owner = this.owner;
                    if (!hasNextMove) {
                        break;
                    }
                    EncoderConfig moveInfo = (EncoderConfig) moveIterator.next();
                    ItemViewHolder itemViewHolder = moveInfo.format;
                    View view = itemViewHolder.itemView;
                    // Distances are differences of the fields as named: frameRate 120 and width
                    // 100 give deltaX 20. Only an axis with a non-zero delta gets its translation
                    // animated back to 0.
                    int deltaX = moveInfo.frameRate - moveInfo.width;
                    int deltaY = moveInfo.bitRate - moveInfo.height;
                    if (deltaX != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        view.animate().translationY(0.0f);
                    }
                    ViewPropertyAnimator moveAnimator = view.animate();
                    // The holder is recorded as running before start. The deltas, view and
                    // animator go to MoveAnimationListener.
                    owner.moveAnimations.add(itemViewHolder);
                    moveAnimator.setDuration(owner.moveDuration).setListener(new MoveAnimationListener(owner, itemViewHolder, deltaX, view, deltaY, moveAnimator)).start();
                }
                // Clearing and removal happen only after every move in the batch has been started.
                moves.clear();
                owner.moveAnimationLists.remove(moves);
                return;
            case 1:
                ArrayList changes = this.items;
                Iterator changeIterator = changes.iterator();
                while (true) {
                    boolean hasNextChange = changeIterator.hasNext();
                    owner = this.owner;
                    if (!hasNextChange) {
                        changes.clear();
                        owner.changeAnimationLists.remove(changes);
                        return;
                    } else {
                        ChangeInfo changeInfo = (ChangeInfo) changeIterator.next();
                        ItemViewHolder oldHolder = changeInfo.oldHolder;
                        // Either holder may be null, and a null holder skips its half of the
                        // change.
                        View oldView = oldHolder == null ? null : oldHolder.itemView;
                        ItemViewHolder newHolder = changeInfo.newHolder;
                        View newView = newHolder != null ? newHolder.itemView : null;
                        ArrayList runningAnimations = owner.removeAnimations;
                        long duration = owner.changeDuration;
                        if (oldView != null) {
                            ViewPropertyAnimator oldAnimator = oldView.animate().setDuration(duration);
                            runningAnimations.add(changeInfo.oldHolder);
                            // The old view slides by the destination-minus-source offset while
                            // fading out. For example, fromX 10 and toX 50 give translationX 40.
                            oldAnimator.translationX(changeInfo.toX - changeInfo.fromX);
                            oldAnimator.translationY(changeInfo.toY - changeInfo.fromY);
                            oldAnimator.alpha(0.0f).setListener(new ChangeAnimationListener(owner, changeInfo, oldAnimator, oldView, 0)).start();
                        }
                        if (newView != null) {
                            ViewPropertyAnimator newAnimator = newView.animate();
                            runningAnimations.add(changeInfo.newHolder);
                            // The new view returns to zero translation and full opacity over the
                            // same changeDuration. The trailing 0 or 1 passed to
                            // ChangeAnimationListener marks the old half or the new half.
                            newAnimator.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new ChangeAnimationListener(owner, changeInfo, newAnimator, newView, 1)).start();
                        }
                    }
                }
            default:
                ArrayList additions = this.items;
                Iterator addIterator = additions.iterator();
                while (true) {
                    boolean hasNextAddition = addIterator.hasNext();
                    owner = this.owner;
                    if (!hasNextAddition) {
                        additions.clear();
                        owner.addAnimationLists.remove(additions);
                        return;
                    }
                    ItemViewHolder addedHolder = (ItemViewHolder) addIterator.next();
                    View addedView = addedHolder.itemView;
                    ViewPropertyAnimator addAnimator = addedView.animate();
                    owner.addAnimations.add(addedHolder);
                    // Added items fade in to alpha 1 over addDuration, each with its own
                    // AddAnimationListener.
                    addAnimator.alpha(1.0f).setDuration(owner.addDuration).setListener(new AddAnimationListener(owner, addedHolder, addedView, addAnimator)).start();
                }
        }
    }
}
