/*
 * Does-nothing implementation of three interfaces: isRunning reports true, map returns its
 * argument, getId returns null and shutdown does nothing. DEFAULT and EMPTY are separate instances
 * that behave the same.
 */
package com.quatenia.studio;

public final class NoOp implements Stoppable, AdInfo, IntMapper {

    public static final NoOp DEFAULT = new NoOp();
    public static final NoOp EMPTY = new NoOp();

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public int map(int i) {
        return i;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void shutdown() {}

}
