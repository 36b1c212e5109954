/*
 * Holds a pair of lists plus a flag that selects the first list by default.
 */
package com.quatenia.studio;

import java.util.ArrayList;

public final class ListPair {
   public final ArrayList first = new ArrayList();
   public final ArrayList second = new ArrayList();
   public boolean useFirst = true;
}
