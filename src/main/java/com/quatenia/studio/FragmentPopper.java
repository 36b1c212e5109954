/*
 * A pop request for a fragment manager, called with the record and pop-flag lists to fill. It
 * forwards name and flags to the manager's K, except in one case where it stops early and returns
 * false.
 */
package com.quatenia.studio;

import java.util.ArrayList;

public final class FragmentPopper
    implements ListEquivalence {
    public final androidx.fragment.app.g fragmentManager;
    public final String name;
    public final int flags;

    public FragmentPopper(androidx.fragment.app.g fm, String str, int number) {
        fragmentManager = fm;
        name = str;
        flags = number;
    }

    public final boolean areEquivalent(ArrayList records, ArrayList isRecordPop) {
        androidx.fragment.app.g manager = fragmentManager;
        PermissionHost host = manager.r;

        if (host != null) {
            int flags2 = flags;

            if (flags2 < 0) {
                String name2 = name;

                // With a host attached, negative flags and no name, J is called on the host's
                // child manager first, and a true answer ends the call here without reaching K.
                if (name2 == null) {
                    // the nested manager handles the pop itself
                    if (host.getChildManager().J()) {
                        return false;
                    }
                }
            }
        }
        return manager.K(records, isRecordPop, name, flags, 1);
    }
}
