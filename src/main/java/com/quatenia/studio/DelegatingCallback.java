/*
 * Result launcher that forwards each result to whichever launcher the shared AtomicReference holds
 * at the moment of the call.
 */
package com.quatenia.studio;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingCallback extends ResultLauncher {
    
    public final AtomicReference holder;
    
    public DelegatingCallback(AtomicReference holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onResult(Object result){
        ResultLauncher callback = (ResultLauncher) holder.get();
        
        // An empty holder means no real launcher has been set yet, so the result is refused with
        // an exception.
        if (callback == null) {
            throw new IllegalStateException("Operation cannot be started before fragment is in created state");
        }

        callback.onResult(result);
    }
    
}
