/*
 * Single-method interface that decides whether two ArrayLists count as equivalent.
 */
package com.quatenia.studio;

import java.util.ArrayList;

public interface ListEquivalence {

    boolean areEquivalent(ArrayList arrayList, ArrayList arrayList2);
}
