/*
 * A random-access list type that can produce a mutable copy with a requested capacity.
 */
package com.quatenia.studio;

import java.util.List;
import java.util.RandomAccess;

public interface ResizableList extends List, RandomAccess {
   ResizableList mutableCopyWithCapacity(int i);
}
