/*
 * Static pass-throughs to two ViewConfiguration queries: scaled hover slop and showing menu
 * shortcuts with a keyboard.
 */
package com.quatenia.studio;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationCompat {

	public static int getHoverSlop(ViewConfiguration vc) {
		return vc.getScaledHoverSlop();
	}

	
	public static boolean shouldShowMenuShortcuts(ViewConfiguration vc) {
		return vc.shouldShowMenuShortcutsWhenKeyboardPresent();
	}
}
