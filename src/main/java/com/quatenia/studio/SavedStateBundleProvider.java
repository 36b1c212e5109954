/*
 * Saved-state provider whose behavior depends on the constructor used. Kind 0 holds an activity
 * and saves an empty bundle. Kind 1 keeps an insertion-ordered set, registers itself with the
 * registry under the restarter key, and saves the set as a string list.
 */
package com.quatenia.studio;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateBundleProvider implements SavedStateSource {
    public final Object payload;
    public final int kind;

    public SavedStateBundleProvider(SavedStateRegistry savedStateRegistry) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(savedStateRegistry, "registry");
        this.payload = new LinkedHashSet();
        // payload is assigned before registration, so the set already exists if the registry calls
        // saveState after this point.
        savedStateRegistry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    public SavedStateBundleProvider(BaseActivity baseActivity) {
        this.kind = 0;
        this.payload = baseActivity;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                // The activity's registry is fetched only so that a null registry throws
                // NullPointerException. The bundle returned stays empty.
                Bundle bundle = new Bundle();
                ((BaseActivity) this.payload).getSavedStateRegistry().getClass();
                return bundle;
            default:
                Bundle bundle2 = new Bundle();
                LinkedHashSet set = (LinkedHashSet) this.payload;
                // A copy is saved, keeping insertion order, so later changes to the set do not
                // alter this bundle. The elements must be strings.
                bundle2.putStringArrayList("classes_to_restore", new ArrayList(set));
                return bundle2;
        }
    }
}
