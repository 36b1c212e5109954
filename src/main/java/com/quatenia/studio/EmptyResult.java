/*
 * Immutable holder for one VendorInfo, printed as "Empty[" followed by the value and "]".
 */
package com.quatenia.studio;

public final class EmptyResult
{
    public final VendorInfo value;

    public EmptyResult(final VendorInfo value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return "Empty[" + value + "]";
    }
}
