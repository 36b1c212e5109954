/*
 * ViewModel that keeps a map of keys to stores. When it is cleared, every store is cleared and the
 * map is emptied; toString lists the keys.
 */
package com.quatenia.studio;

import java.util.HashMap;
import java.util.Iterator;

public final class NavControllerViewModel extends ViewModel {

    public static final RequestDataFactory FACTORY = new RequestDataFactory(6);

    public final HashMap viewModelStores = new HashMap();

    @Override
    public final void onCleared() {
        // Every value must implement Clearable, or the cast throws partway through; the stores are
        // cleared before the map is emptied.
        Iterator iterator = this.viewModelStores.values().iterator();

        while(iterator.hasNext()) {
            Clearable store = (Clearable)iterator.next();
            store.clear();
        }

        this.viewModelStores.clear();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NavControllerViewModel{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append("} ViewModelStores (");
        // Keys are joined with commas in HashMap order; for example, keys a and b give
        // NavControllerViewModel{1b2c3d} ViewModelStores (a, b).
        Iterator iterator = this.viewModelStores.keySet().iterator();

        while(iterator.hasNext()) {
            Object key = iterator.next();
            sb.append(key);
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }

        sb.append(')');
        return sb.toString();
    }
}
