/*
 * Checks four comparisons between its int fields against bit groups packed into gravity, and
 * returns false at the first active group that rejects its comparison result.
 */
package com.quatenia.studio;

public final class GravityMatcher {
    public int gravity;
    public int xLeft;
    public int xRight;
    public int yBottom;
    public int yTop;

    /**
     * Each 3-bit group uses 1 for greater, 2 for equal and 4 for less. The groups sit at shifts 0,
     * 4, 8 and 12 and compare xRight with xLeft, xRight with yTop, yBottom with xLeft, and yBottom
     * with yTop. A group that is all zero is skipped. Example: gravity 3 (greater or equal) with
     * xRight 5 and xLeft 5 gives 2, and 2 & 3 is nonzero, so that group passes.
     */
    public final boolean matches() {
        int flags = this.gravity;
        int lastResult = 2;
        if ((flags & 7) != 0) {
            int right = this.xRight;
            int left = this.xLeft;
            if (((right > left ? 1 : right == left ? 2 : 4) & flags) == 0) {
                return false;
            }
        }
        if ((flags & 112) != 0) {
            int right = this.xRight;
            int top = this.yTop;
            if (((right > top ? 1 : right == top ? 2 : 4) << 4 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 1792) != 0) {
            int bottom = this.yBottom;
            int left = this.xLeft;
            if (((bottom > left ? 1 : bottom == left ? 2 : 4) << 8 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 28672) != 0) {
            int bottom = this.yBottom;
            int top = this.yTop;
            if (bottom > top) {
                lastResult = 1;
            } else if (bottom != top) {
                lastResult = 4;
            }
            if ((flags & lastResult << 12) == 0) {
                return false;
            }
        }
        return true;
    }
}
