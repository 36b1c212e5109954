/*
 * A Provider whose get() chooses what to build from kind, taking the Android context from the
 * AppContext held in holder.target.
 */
package com.quatenia.studio;

import android.content.Context;

public final class ServiceProvider implements Provider {
    public final int kind;
    public final ObjectAdapter holder;

    public ServiceProvider(ObjectAdapter holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        // Kind 0 yields a new PackageHolder, and every other kind yields a ContextBinder over the
        // context. Both branches cast holder.target, so it must be an AppContext or the cast
        // throws.
        switch (this.kind) {
            case 0:
                Context context = ((AppContext)this.holder.target).context;
                PackageHolder holder = new PackageHolder();
                context.getPackageName();
                return holder;
            default:
                context = ((AppContext)this.holder.target).context;
                return new ContextBinder(context);

        }

    }

}
