// Stand-in for androidx.viewbinding (androidx.databinding:viewbinding), which Maven Central does
// not serve here: the interface of the view binding classes generated from layouts.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The root view of the bound layout. */
    View getRoot();
}
