/*
 * Batches change notifications for the ActivityAdapter by holding one range event at a time.
 * Overlapping change ranges merge into it, while any other event first flushes it through
 * dispatchLastEvent, which calls the owner's dispatch methods. A move flushes too, before it is
 * sent, so the listener sees events in order. The last pending range is delivered only when
 * dispatchLastEvent runs.
 */
package com.quatenia.studio;

import com.quatenia.studio.features.broadcast.camera.chat.activity.ActivityAdapter;

public final class PendingRangeUpdate {
    /**
     * Stays -1 until the first range is recorded.
     */
    public int pendingCount = -1;
    // 0 none, 1 insert, 2 remove, 3 change
    public int pendingType = 0;
    public final ComponentHost owner;
    public int pendingStart = -1;

    public final void dispatchLastEvent() {
        int type = this.pendingType;
        if (type == 0) {
            return;
        }
        ComponentHost componentHost = this.owner;
        if (type != 1) {
            if (type == 2) {
                componentHost.dispatchRemove(this.pendingStart, this.pendingCount);
            } else if (type == 3) {
                ((ActivityAdapter) componentHost.target).listener.notifyRangeChanged(this.pendingStart, this.pendingCount);
            }
        } else {
            componentHost.dispatchInsert(this.pendingStart, this.pendingCount);
        }
        // Resetting the type after sending keeps the same range from being dispatched twice.
        this.pendingType = 0;
    }

    public PendingRangeUpdate(ComponentHost componentHost) {
        this.owner = componentHost;
    }

    // Merges an overlapping change range into the pending one, otherwise flushes first.
    public final void accumulateChange(int position, int count) {
        if (this.pendingType == 3) {
            int start = this.pendingStart;
            // For example, a pending start 10 with count 5 ends at 15. A change at 13 with count 4
            // ends at 17 and overlaps, giving start 10 and count 7. A change at 20 misses, so the
            // old range is sent and a new one starts at 20. Adjacent ranges merge because equal
            // ends pass both checks.
            int end = this.pendingCount + start;
            if (position <= end) {
                int newEnd = count + position;
                if (newEnd >= start) {
                    this.pendingStart = Math.min(position, start);
                    this.pendingCount = Math.max(end, newEnd) - this.pendingStart;
                    return;
                }
            }
        }
        dispatchLastEvent();
        this.pendingStart = position;
        this.pendingCount = count;
        this.pendingType = 3;
    }

    public final void dispatchMove(int fromPosition, int toPosition) {
        dispatchLastEvent();
        ((ActivityAdapter) this.owner.target).listener.notifyMoved(fromPosition, toPosition);
    }
}
