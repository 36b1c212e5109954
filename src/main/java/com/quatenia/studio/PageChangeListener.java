/*
 * Page-change callback base where only onPageSelected is required; scroll callbacks default to
 * no-ops.
 */
package com.quatenia.studio;

public abstract class PageChangeListener {
    public void onPageScrolled(int i, float f, int i2) {
    }

    public abstract void onPageSelected(int i);

    public void onPageScrollStateChanged(int i) {
    }
}
