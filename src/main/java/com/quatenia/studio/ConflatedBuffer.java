/*
 * Holds at most one element for a coroutine channel, where a newer offer replaces the stored one
 * instead of waiting; StringUtils.EMPTY marks an empty slot. Every read or write of value happens
 * under lock. When the slot is empty, m first hands the offered element to a waiting receiver;
 * otherwise it overwrites the slot and passes any displaced element to the undelivered-element
 * handler. v takes the element out and empties the slot, and t empties it on close.
 */
package com.quatenia.studio;

import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.internal.UndeliveredElementException;

public final class ConflatedBuffer extends kotlinx.coroutines.channels.a {
    public final ReentrantLock lock = new ReentrantLock();
    public Object value = StringUtils.EMPTY;

    public ConflatedBuffer(Uj function) {
        super(function);
    }

    @Override
    public final String c() {
        ReentrantLock l = this.lock;
        l.lock();
        try {
            return "(value=" + this.value + ')';
        } finally {
            l.unlock();
        }
    }

    @Override
    public final boolean h() {
        return false;
    }

    @Override
    public final boolean i() {
        return false;
    }

    @Override
    public final boolean q() {
        return false;
    }

    @Override
    public final Object m(Object e) {
        // receive stays null unless a waiting receiver accepted the element, and that decides
        // below whether the element is stored or delivered.
        Waiter receive = null;
        ReentrantLock l = this.lock;
        l.lock();
        try {
            v9 closed = d();
            if (closed != null) {
                return closed;
            }
            Object obj = this.value;
            Marker object = StringUtils.EMPTY;
            if (obj == object) {
                // hand the element straight to a waiting receiver, if there is one
                do {
                    receive = n();
                    if (receive == null) {
                        break;
                    }
                    // A closed-channel token found among the waiters is returned as the offer
                    // result instead of storing the element.
                    if (receive instanceof v9) {
                        return receive;
                    }
                } while (receive.tryResume(e) == null);
            }
            if (receive == null) {
                Uj onUndeliveredElement = this.a;
                UndeliveredElementException undeliveredElementException = null;
                if (onUndeliveredElement != null) {
                    // Only a real element that is about to be overwritten is reported; an EMPTY
                    // slot reports nothing.
                    Object value = this.value;
                    if (value != object) {
                        undeliveredElementException = kotlinx.coroutines.internal.b.b(onUndeliveredElement, value, null);
                    }
                }
                // The new element is stored before the handler's exception is thrown, so the slot
                // holds it even when the offer throws.
                this.value = e;
                if (undeliveredElementException == null) {
                    return StringUtils.OFFER_SUCCESS;
                }
                throw undeliveredElementException;
            }
        } finally {
            l.unlock();
        }
        // The receiver is resumed only after the lock has been released.
        receive.completeResume(e);
        return receive.getOfferResult();
    }

    @Override
    public final boolean p(Node node) {
        ReentrantLock l = this.lock;
        l.lock();
        try {
            return super.p(node);
        } finally {
            l.unlock();
        }
    }

    @Override
    public final boolean r() {
        ReentrantLock l = this.lock;
        l.lock();
        try {
            return this.value == StringUtils.EMPTY;
        } finally {
            l.unlock();
        }
    }

    @Override
    public final void t(boolean close) {
        ReentrantLock l = this.lock;
        l.lock();
        UndeliveredElementException undeliveredElementException;
        try {
            Object obj = this.value;
            Marker obj2 = StringUtils.EMPTY;
            Uj onUndeliveredElement = this.a;
            undeliveredElementException = null;
            if (onUndeliveredElement != null && obj != obj2) {
                undeliveredElementException = kotlinx.coroutines.internal.b.b(onUndeliveredElement, obj, null);
            }
            this.value = obj2;
        } finally {
            l.unlock();
        }
        // The parent close logic and the handler's exception both run only after the slot is
        // cleared and the lock released.
        super.t(close);
        if (undeliveredElementException != null) {
            throw undeliveredElementException;
        }
    }

    @Override
    public final Object v() {
        ReentrantLock l = this.lock;
        l.lock();
        try {
            Object obj = this.value;
            Marker obj2 = StringUtils.EMPTY;
            if (obj == obj2) {
                Object d = d();
                // With nothing stored, a closed token is passed back as is; otherwise NULL_VALUE
                // signals there was nothing to take.
                return d instanceof v9 ? d : StringUtils.NULL_VALUE;
            }
            this.value = obj2;
            return obj;
        } finally {
            l.unlock();
        }
    }
}
