/*
 * Item animator that moves and cross-fades list item views through their ViewPropertyAnimator
 * translations and alpha. animateChange and animateMoveImpl only record work: they preset each
 * view's translation or alpha to its starting look and queue a record in a pending list.
 * endAnimation and endAnimations jump views straight to their final look (translation 0, alpha 1)
 * and drop them from the pending lists, the batch lists (lists of lists) and the running lists.
 * isRunning reports activity while any of these eleven lists holds an entry.
 */
package com.quatenia.studio;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class TranslateItemAnimator extends ItemAnimator {
    /**
     * Interpolator shared by all instances, taken lazily from a fresh ValueAnimator's default on
     * the first prepareForAnimation.
     */
    public static TimeInterpolator sharedInterpolator;
    public ArrayList pendingRemovals;
    public ArrayList pendingAdds;
    public ArrayList pendingMoves;
    public ArrayList pendingChanges;
    public ArrayList addAnimations;
    public ArrayList moveAnimations;
    public ArrayList changeAnimations;
    public ArrayList removeAnimations;
    public ArrayList addAnimationLists;
    public ArrayList moveAnimationLists;
    public ArrayList changeAnimationLists;
    public boolean dispatching;

    public static void cancelAll(ArrayList arrayList) {
        // Cancels each holder's view animator, walking from the end of the list.
        for (int size = arrayList.size() - 1; size >= 0; size -= 1) {
            ((ItemViewHolder) arrayList.get(size)).itemView.animate().cancel();
        }
    }

    public final void prepareForAnimation(com.quatenia.studio.ItemViewHolder itemViewHolder) {
        // The cached interpolator is set on the view's animator, then endAnimation settles any
        // in-flight or queued work for this holder so a new animation starts from a clean slate.
        if (sharedInterpolator == null) {
            sharedInterpolator = new ValueAnimator().getInterpolator();
        }
        itemViewHolder.itemView.animate().setInterpolator(sharedInterpolator);
        endAnimation(itemViewHolder);
    }

    @Override
    public final boolean animateChange(ItemViewHolder oldHolder, ItemViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        int ux = preInfo.left;
        int uy = preInfo.top;
        int vx;
        int vy;
        
        // An invalid new holder gets no movement: its target equals the pre-layout position.
        if (newHolder.isInvalid()) {
            vx = preInfo.left;
            vy = preInfo.top;
        } else {
            vx = postInfo.left; // обычная финальная позиция
            vy = postInfo.top;
        }
        
        boolean result;
        
        // The same holder on both sides is a plain move, so the result is animateMoveImpl's (false
        // when nothing moves).
        if (oldHolder == newHolder) {
            result = this.animateMoveImpl(oldHolder, ux, uy, vx, vy);
        } else {
            // The old view's translation and alpha are read before prepareForAnimation, which may
            // reset them while ending earlier work, and are restored right after.
            float u1 = oldHolder.itemView.getTranslationX(),
                  v1 = oldHolder.itemView.getTranslationY();
            float alpha = oldHolder.itemView.getAlpha();
            this.prepareForAnimation(oldHolder);
            oldHolder.itemView.setTranslationX(u1);
            oldHolder.itemView.setTranslationY(v1);
            oldHolder.itemView.setAlpha(alpha);
            this.prepareForAnimation(newHolder);
            // The new view is shifted back so it starts where the old one appears: ux 0, vx 100,
            // u1 10 gives translationX -90; it starts fully transparent.
            newHolder.itemView.setTranslationX(-(int) (vx - ux - u1));
            newHolder.itemView.setTranslationY(-(int) (vy - uy - v1));
            newHolder.itemView.setAlpha(0.0F);
            ChangeInfo changeInfo = new ChangeInfo();
            changeInfo.oldHolder = oldHolder;
            changeInfo.newHolder = newHolder;
            changeInfo.fromX = ux;
            changeInfo.fromY = uy;
            changeInfo.toX = vx;
            changeInfo.toY = vy;
            // Only queued here; true tells the caller that work is pending.
            this.pendingChanges.add(changeInfo);
            result = true;
        }
        
        return result;
    }

    public final boolean animateMoveImpl(ItemViewHolder itemViewHolder, int fromX, int fromY, int toX, int toY) {
        View view = itemViewHolder.itemView;
        // The start includes any translation already applied: fromX 0 with translationX 20 starts
        // at 20, so toX 100 gives deltaX 80.
        int translationX = fromX + ((int) view.getTranslationX());
        int translationY = fromY + ((int) itemViewHolder.itemView.getTranslationY());
        prepareForAnimation(itemViewHolder);
        int deltaX = toX - translationX;
        int deltaY = toY - translationY;
        // With no distance the holder is released at once through removeAnimatedView and nothing
        // is queued.
        if (deltaX == 0 && deltaY == 0) {
            removeAnimatedView(itemViewHolder);
            return false;
        }
        if (deltaX != 0) {
            // Translating by -delta keeps the view visually at its start (100 - 80 = 20) until the
            // queued move runs; an axis with zero delta is left untouched.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        // An EncoderConfig serves as the move record: holder plus start and end coordinates.
        EncoderConfig moveInfo = new EncoderConfig();
        moveInfo.holder = itemViewHolder;
        moveInfo.fromX = translationX;
        moveInfo.fromY = translationY;
        moveInfo.toX = toX;
        moveInfo.toY = toY;
        this.pendingMoves.add(moveInfo);
        return true;
    }

    @Override
    public final void endAnimation(ItemViewHolder itemViewHolder) {
        View view = itemViewHolder.itemView;
        // The view's running animator is stopped before every list is scrubbed of this holder.
        view.animate().cancel();
        ArrayList moves = this.pendingMoves;
        // Lists are walked from the end so removing an entry does not skip the next one.
        for (int moveIndex = moves.size() - 1; moveIndex >= 0; moveIndex--) {
            EncoderConfig moveInfo = (EncoderConfig) moves.get(moveIndex);
            if (moveInfo.holder == itemViewHolder) {
                view.setTranslationY(0.0F);
                view.setTranslationX(0.0F);
                removeAnimatedView(itemViewHolder);
                moves.remove(moveIndex);
            }
        }
        endChangeAnimationList(this.pendingChanges, itemViewHolder);
        if (this.pendingAdds.remove(itemViewHolder)) {
            view.setAlpha(1.0F);
            removeAnimatedView(itemViewHolder);
        }
        if (this.pendingRemovals.remove(itemViewHolder)) {
            view.setAlpha(1.0F);
            removeAnimatedView(itemViewHolder);
        }
        // Change batches drop out once endChangeAnimationList empties them.
        ArrayList changeLists = this.changeAnimationLists;
        for (int changeIndex = changeLists.size() - 1; changeIndex >= 0; changeIndex -= 1) {
            ArrayList list = (ArrayList) changeLists.get(changeIndex);
            endChangeAnimationList(list, itemViewHolder);
            if (list.isEmpty()) {
                changeLists.remove(changeIndex);
            }
        }
        ArrayList moveLists = this.moveAnimationLists;
        for (int i = moveLists.size() - 1; i >= 0; i--) {
            ArrayList list = (ArrayList) moveLists.get(i);
            int itemIndex = list.size() - 1;
            // Only the last matching record in each move batch is reset and removed before the
            // search stops; an emptied batch is dropped.
            while (true) {
                if (itemIndex >= 0) {
                    if (((EncoderConfig) list.get(itemIndex)).holder != itemViewHolder) {
                        itemIndex--;
                    } else {
                        view.setTranslationY(0.0F);
                        view.setTranslationX(0.0F);
                        removeAnimatedView(itemViewHolder);
                        list.remove(itemIndex);
                        if (list.isEmpty()) {
                            moveLists.remove(i);
                        }
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        ArrayList addLists = this.addAnimationLists;
        for (int addIndex = addLists.size() - 1; addIndex >= 0; addIndex--) {
            ArrayList list = (ArrayList) addLists.get(addIndex);
            if (list.remove(itemViewHolder)) {
                view.setAlpha(1.0F);
                removeAnimatedView(itemViewHolder);
                if (list.isEmpty()) {
                    addLists.remove(addIndex);
                }
            }
        }
        // Running-list entries are removed last, after which dispatchFinishedWhenDone checks
        // whether the animator is now idle.
        this.changeAnimations.remove(itemViewHolder);
        this.addAnimations.remove(itemViewHolder);
        this.removeAnimations.remove(itemViewHolder);
        this.moveAnimations.remove(itemViewHolder);
        dispatchFinishedWhenDone();
    }

    @Override
    public final void endAnimations() {
        // Pending work is finished first: queued moves lose their translation, queued adds and
        // removals regain full alpha, and each holder is released.
        ArrayList list = this.pendingMoves;
        for (int i = list.size() - 1; i >= 0; i--) {
            EncoderConfig moveInfo = (EncoderConfig) list.get(i);
            View view = moveInfo.holder.itemView;
            view.setTranslationY(0.0F);
            view.setTranslationX(0.0F);
            removeAnimatedView(moveInfo.holder);
            list.remove(i);
        }
        ArrayList list2 = this.pendingAdds;
        for (int i2 = list2.size() - 1; i2 >= 0; i2--) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) list2.get(i2);
            itemViewHolder.itemView.setAlpha(1.0F);
            removeAnimatedView(itemViewHolder);
            list2.remove(i2);
        }
        ArrayList removals = this.pendingRemovals;
        for (int removalIndex = removals.size() - 1; removalIndex >= 0; removalIndex--) {
            ItemViewHolder itemViewHolder2 = (ItemViewHolder) removals.get(removalIndex);
            itemViewHolder2.itemView.setAlpha(1.0F);
            removeAnimatedView(itemViewHolder2);
            removals.remove(removalIndex);
        }
        ArrayList changes = this.pendingChanges;
        for (int changeIndex = changes.size() - 1; changeIndex >= 0; changeIndex--) {
            ChangeInfo changeInfo = (ChangeInfo) changes.get(changeIndex);
            ItemViewHolder oldHolder = changeInfo.oldHolder;
            if (oldHolder != null) {
                endChangeAnimationIfNecessary(changeInfo, oldHolder);
            }
            ItemViewHolder newHolder = changeInfo.newHolder;
            if (newHolder != null) {
                endChangeAnimationIfNecessary(changeInfo, newHolder);
            }
        }
        // Every pending change record is cleared even if one of its slots was already null.
        changes.clear();
        // With the pending lists now empty, isRunning reflects only running and batched work; if
        // none remains, the method stops here.
        if (!isRunning()) {
            return;
        }
        ArrayList moveLists = this.moveAnimationLists;
        for (int moveListIndex = moveLists.size() - 1; moveListIndex >= 0; moveListIndex--) {
            ArrayList moveList = (ArrayList) moveLists.get(moveListIndex);
            for (int moveIndex = moveList.size() - 1; moveIndex >= 0; moveIndex--) {
                EncoderConfig moveInfo = (EncoderConfig) moveList.get(moveIndex);
                View movedView = moveInfo.holder.itemView;
                movedView.setTranslationY(0.0F);
                movedView.setTranslationX(0.0F);
                removeAnimatedView(moveInfo.holder);
                moveList.remove(moveIndex);
                if (moveList.isEmpty()) {
                    moveLists.remove(moveList);
                }
            }
        }
        ArrayList addLists = this.addAnimationLists;
        for (int addListIndex = addLists.size() - 1; addListIndex >= 0; addListIndex--) {
            ArrayList addList = (ArrayList) addLists.get(addListIndex);
            for (int addIndex = addList.size() - 1; addIndex >= 0; addIndex--) {
                ItemViewHolder addedHolder = (ItemViewHolder) addList.get(addIndex);
                addedHolder.itemView.setAlpha(1.0F);
                removeAnimatedView(addedHolder);
                addList.remove(addIndex);
                if (addList.isEmpty()) {
                    addLists.remove(addList);
                }
            }
        }
        ArrayList changeLists = this.changeAnimationLists;
        for (int changeListIndex = changeLists.size() - 1; changeListIndex >= 0; changeListIndex--) {
            ArrayList changeList = (ArrayList) changeLists.get(changeListIndex);
            for (int changeIndex = changeList.size() - 1; changeIndex >= 0; changeIndex--) {
                ChangeInfo changeInfo = (ChangeInfo) changeList.get(changeIndex);
                ItemViewHolder oldHolder = changeInfo.oldHolder;
                if (oldHolder != null) {
                    endChangeAnimationIfNecessary(changeInfo, oldHolder);
                }
                ItemViewHolder newHolder = changeInfo.newHolder;
                if (newHolder != null) {
                    endChangeAnimationIfNecessary(changeInfo, newHolder);
                }
                if (changeList.isEmpty()) {
                    changeLists.remove(changeList);
                }
            }
        }
        // Finally the view animators of holders in the four running lists are cancelled.
        cancelAll(this.changeAnimations);
        cancelAll(this.moveAnimations);
        cancelAll(this.addAnimations);
        cancelAll(this.removeAnimations);
        ArrayList finishedListeners = this.finishedListeners;
        if (finishedListeners.size() > 0) {
            Failures.fail(finishedListeners.get(0));
            throw null;
        }
        finishedListeners.clear();
    }

    public final boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, ItemViewHolder listener) {
        // The new-holder slot is checked first; a holder in neither slot returns false and changes
        // nothing.
        if (changeInfo.newHolder == listener) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != listener) {
                return false;
            }
            changeInfo.oldHolder = null;
        }
        // Once matched, the view is snapped to full alpha and zero translation and released; the
        // nulled slot marks that side as done.
        listener.itemView.setAlpha(1.0F);
        View view = listener.itemView;
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        removeAnimatedView(listener);
        return true;
    }

    public final void endChangeAnimationList(ArrayList list, ItemViewHolder listener) {
        for (int size = list.size() - 1; size >= 0; size -= 1) {
            ChangeInfo item = (ChangeInfo) list.get(size);
            // A record is dropped only when both sides have been ended, which may take two calls,
            // one per holder.
            if (endChangeAnimationIfNecessary(item, listener) && item.oldHolder == null && item.newHolder == null) {
                list.remove(item);
            }
        }
    }

    public final void dispatchFinishedWhenDone() {
        // Acts only when isRunning finds every list empty.
        if (!isRunning()) {
            ArrayList finishedListeners = this.finishedListeners;
            if (finishedListeners.size() > 0) {
                Failures.fail(finishedListeners.get(0));
                throw null;
            }
            finishedListeners.clear();
        }
    }

    @Override
    public final boolean isRunning() {
        // True while any of the eleven pending, running or batch lists has an entry.
        return (this.pendingRemovals.isEmpty() && this.pendingChanges.isEmpty() && this.pendingMoves.isEmpty() && this.pendingAdds.isEmpty() && this.moveAnimations.isEmpty() && this.changeAnimations.isEmpty() && this.addAnimations.isEmpty() && this.removeAnimations.isEmpty() && this.moveAnimationLists.isEmpty() && this.addAnimationLists.isEmpty() && this.changeAnimationLists.isEmpty()) ? false : true;
    }
}
