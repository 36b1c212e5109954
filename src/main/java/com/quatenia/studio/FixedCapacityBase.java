/*
 * Abstract subclass of CameraLog that passes its int argument straight up.
 */
package com.quatenia.studio;

public abstract class FixedCapacityBase extends CameraLog {
    public FixedCapacityBase(int i) {
        super(i);
    }
}
