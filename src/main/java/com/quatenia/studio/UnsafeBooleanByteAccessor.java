/*
 * Forwards boolean, byte, double and float reads and writes straight to the Unsafe instance given
 * to the superclass. Nothing is checked: the caller must pass an offset valid for target, since a
 * wrong one reads or overwrites unrelated memory.
 */
package com.quatenia.studio;

import sun.misc.Unsafe;

public final class UnsafeBooleanByteAccessor extends UnsafeMemoryAccessor {
    public UnsafeBooleanByteAccessor(Unsafe theUnsafe) {
        super(theUnsafe);
    }
    @Override
    public boolean getBoolean(Object target, long offset) {
        return unsafe.getBoolean(target, offset);
    }
    @Override
    public byte getByte(Object target, long offset) {
        return unsafe.getByte(target, offset);
    }
    @Override
    public double getDouble(Object target, long offset) {
        return unsafe.getDouble(target, offset);
    }
    @Override
    public float getFloat(Object target, long offset) {
        return unsafe.getFloat(target, offset);
    }

    /**
     * Writes are plain stores with no volatile ordering.
     */
    @Override
    public void putBoolean(Object target, long offset, boolean value) {
        unsafe.putBoolean(target, offset, value);
    }
    @Override
    public void putByte(Object target, long offset, byte value) {
        unsafe.putByte(target, offset, value);
    }
    @Override
    public void putDouble(Object target, long offset, double value) {
        unsafe.putDouble(target, offset, value);
    }
    @Override
    public void putFloat(Object target, long offset, float value) {
        unsafe.putFloat(target, offset, value);
    }
}
