package com.da.core_data.usecases.utils;

import com.quatenia.studio.Ld;
import com.quatenia.studio.Ms;
import com.quatenia.studio.Te;
import com.quatenia.studio.Uj;
import com.quatenia.studio.cK;
import com.quatenia.studio.il;
import com.quatenia.studio.vb;

public abstract class UseCase {
    /**
     * Subclasses supply the work. invoke only starts it, and the result reaches callers through
     * onComplete.
     */
    public abstract Object execute(vb continuation, Object obj);

    // Starts the work asynchronously and passes its deferred result to a second coroutine that calls back.
    public final void invoke(Uj onComplete) {
        Ld job = kotlinx.coroutines.a.a(il.a, Te.c, new UseCase$invoke$job$1(this, cK.a, null));
        kotlinx.coroutines.a.c(il.a, Ms.a, new UseCase$invoke$2(onComplete, job, null), 2);
    }
}
