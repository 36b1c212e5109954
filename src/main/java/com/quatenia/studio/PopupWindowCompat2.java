/*
 * Static forwarders to PopupWindow's epicenter-bounds and clipped-to-screen setters, keeping those
 * platform calls in one place.
 */
package com.quatenia.studio;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowCompat2
{
	public static void setEpicenterBounds( final PopupWindow popupWindow, final Rect rect )
	{
		popupWindow.setEpicenterBounds( rect );
	}

	public static void setClippedToScreen( final PopupWindow popupWindow, final boolean clipped )
	{
		popupWindow.setIsClippedToScreen( clipped );
	}
}
