/*
 * Select clause that resumes only when its target is ready, returning null on success and
 * ChainCleaner.FAILURE otherwise; mode picks which readiness test runs.
 */
package com.quatenia.studio;

public final class ChannelSelectClause extends AbstractSelectClause {

    public final int mode;
    public final CancellableOwner target;

    public ChannelSelectClause(kotlinx.coroutines.internal.a node, CancellableOwner target, int mode) {
        super(node);
        this.mode  =mode;
        this.target = target;
    }

    @Override
    public final VendorInfo attemptResume(Object prepareOp) {
        // Mode 0 calls r() on the target cast to the channel type; any other mode calls
        // isAvailable.
        switch (mode) {
            case 0: {
                kotlinx.coroutines.internal.a affected = (kotlinx.coroutines.internal.a) prepareOp;
                return ((kotlinx.coroutines.channels.a) target).r() ? null : ChainCleaner.FAILURE;
            }
            default: {
                kotlinx.coroutines.internal.a affected = (kotlinx.coroutines.internal.a) prepareOp;
                return target.isAvailable() ? null : ChainCleaner.FAILURE;
            }
        }
    }
}
