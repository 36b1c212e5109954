/*
 * Random-access list of ints built on AbstractProtoList, adding abstract operations to append an
 * int and to remove one by index.
 */
package com.quatenia.studio;

import java.util.RandomAccess;

public abstract class IntList extends AbstractProtoList implements RandomAccess, IntCollection {

    public abstract void addInt(int element);

    public abstract void removeInt(int index);
}
