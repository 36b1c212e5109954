/*
 * Abstract navigator that creates destinations, moves to one with arguments and options, and pops
 * the back stack; state saving stores nothing by default.
 */
package com.quatenia.studio;

import android.os.Bundle;

public abstract class NavigationController {

    public abstract Destination createDestination();

    public abstract Destination transition(Destination current, Bundle args, NavigationOptions navOptions);

    public void restoreState(Bundle savedState) {
    }

    public Bundle saveState() {
        return null;
    }

    public abstract boolean popBackStack();
}
