/*
 * Routes touch events for a drag-to-reorder list into a shared DragTouchHelper.
 * onInterceptTouchEvent records the down position, picks the touched candidate and starts a drag,
 * and claims the gesture while an item is pressed. onTouchEvent2 then moves the dragged item and
 * ends the drag on up or cancel. Both methods feed every event to the helper's GestureDetector and
 * VelocityTracker, and the helper's activePointerId (-1 meaning none) and pressedItem hold the
 * state between calls.
 */
package com.quatenia.studio;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

public final class DragTouchListener implements OnItemTouchListener {
    public final DragTouchHelper helper;

    public DragTouchListener(DragTouchHelper dragTouchHelper) {
        helper = dragTouchHelper;
    }

    @Override
    public final void onTouchEvent2(MotionEvent motionEvent) {
        final DragTouchHelper dragTouchHelper = helper;
        ((GestureDetector) ((MultiRoleHandler) dragTouchHelper.gestureHelper.handler).delegate).onTouchEvent(motionEvent);
        VelocityTracker velocityTracker = dragTouchHelper.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        // No pointer is being tracked, so after feeding the detectors there is nothing to drag.
        if (dragTouchHelper.activePointerId == -1) {
            return;
        }
        int actionMasked = motionEvent.getActionMasked();
        final int findPointerIndex = motionEvent.findPointerIndex(dragTouchHelper.activePointerId);
        if (findPointerIndex >= 0) {
            dragTouchHelper.updatePointer(actionMasked, findPointerIndex, motionEvent);
        }
        final ItemViewHolder itemViewHolder = dragTouchHelper.pressedItem;
        if (itemViewHolder == null) {
            return;
        }
        // ACTION_UP (1) ends the drag and forgets the pointer.
        if (actionMasked == 1) {
            dragTouchHelper.setDragging(null, 0);
            dragTouchHelper.activePointerId = -1;
            return;
        }
        // ACTION_MOVE (2) repositions the dragged item, notifies the move, then runs the drag
        // runnable at once after dropping any queued copy, so it does not run twice.
        if (actionMasked == 2) {
            if (findPointerIndex >= 0) {
                dragTouchHelper.moveDragged(dragTouchHelper.dragMode, findPointerIndex, motionEvent);
                dragTouchHelper.notifyMoved(itemViewHolder);
                View view = dragTouchHelper.dragView;
                ViewAction viewAction = dragTouchHelper.dragRunnable;
                view.removeCallbacks(viewAction);
                viewAction.run();
                dragTouchHelper.dragView.invalidate();
                return;
            }
            return;
        }
        // Remaining cases: ACTION_POINTER_UP (6) is handled below; ACTION_CANCEL (3) falls through
        // to the reset at the end; any other action is ignored.
        if (actionMasked != 3) {
            if (actionMasked != 6) {
                return;
            }
            int actionIndex = motionEvent.getActionIndex();
            // When the lifted pointer is the tracked one, tracking passes to the other of the
            // first two pointers: lifting index 0 switches to index 1, and lifting any other index
            // switches to index 0.
            if (motionEvent.getPointerId(actionIndex) == dragTouchHelper.activePointerId) {
                dragTouchHelper.activePointerId = motionEvent.getPointerId(actionIndex == 0 ? 1 : 0);
                dragTouchHelper.moveDragged(dragTouchHelper.dragMode, actionIndex, motionEvent);
                return;
            }
            return;
        }
        // Cancel clears the velocity samples as well as the drag, unlike a normal up.
        VelocityTracker velocityTracker2 = dragTouchHelper.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.clear();
        }
        dragTouchHelper.setDragging(null, 0);
        dragTouchHelper.activePointerId = -1;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        DraggableItem itemAtEvent = null;
        final DragTouchHelper dragTouchHelper = helper;
        ((GestureDetector) ((MultiRoleHandler) dragTouchHelper.gestureHelper.handler).delegate).onTouchEvent(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        // ACTION_DOWN (0) starts a new gesture: it records the first pointer and its position, and
        // replaces the VelocityTracker with a fresh one.
        if (actionMasked == 0) {
            dragTouchHelper.activePointerId = motionEvent.getPointerId(0);
            dragTouchHelper.downX = motionEvent.getX();
            dragTouchHelper.downY = motionEvent.getY();
            VelocityTracker velocityTracker = dragTouchHelper.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            dragTouchHelper.velocityTracker = VelocityTracker.obtain();
            if (dragTouchHelper.pressedItem == null) {
                ArrayList arrayList = dragTouchHelper.candidates;
                if (!arrayList.isEmpty()) {
                    final View findChildView = dragTouchHelper.findChildView(motionEvent);
                    // Topmost candidate whose view was touched.
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        DraggableItem candidate = (DraggableItem) arrayList.get(size);
                        if (candidate.item.itemView == findChildView) {
                            itemAtEvent = candidate;
                            break;
                        }
                    }
                }
                if (itemAtEvent != null) {
                    // Subtracting the candidate's offsets makes the stored down point relative to
                    // where the item currently sits.
                    dragTouchHelper.downX -= itemAtEvent.offsetX;
                    dragTouchHelper.downY -= itemAtEvent.offsetY;
                    ItemViewHolder itemViewHolder = itemAtEvent.item;
                    dragTouchHelper.selectItem(itemViewHolder, true);
                    // If the helper still held this view, it is recycled before dragging starts.
                    if (dragTouchHelper.itemViews.remove(itemViewHolder.itemView)) {
                        dragTouchHelper.recycler.getClass();
                        ItemRecycler.recycle(itemViewHolder);
                    }
                    dragTouchHelper.setDragging(itemViewHolder, itemAtEvent.dragFlags);
                    dragTouchHelper.moveDragged(dragTouchHelper.dragMode, 0, motionEvent);
                }
            }
        } else if (actionMasked == 3 || actionMasked == 1) {
            dragTouchHelper.activePointerId = -1;
            dragTouchHelper.setDragging(null, 0);
        } else {
            int i = dragTouchHelper.activePointerId;
            if (i != -1) {
                int findPointerIndex = motionEvent.findPointerIndex(i);
                if (findPointerIndex >= 0) {
                    dragTouchHelper.updatePointer(actionMasked, findPointerIndex, motionEvent);
                }
            }
        }
        VelocityTracker velocityTracker2 = dragTouchHelper.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.addMovement(motionEvent);
        }
        // Claims the gesture exactly while an item is pressed.
        return dragTouchHelper.pressedItem != null;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        // A child refusing interception aborts any drag in progress.
        if (disallow) {
            DragTouchHelper dragTouchHelper = helper;
            dragTouchHelper.setDragging(null, 0);
        }
    }
}
