package com.quatenia.studio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * An element that reads its class name from XML attributes.
 */
public final class ClassAttributeView extends InflatedElement
{
	// The class name from the attributes, or null if not set.
	public String className;

	public ClassAttributeView(final NavigationController nc) { super(nc); }

	@Override
	public final void readAttributes(final Context context, final AttributeSet attrs)
	{
		super.readAttributes(context, attrs);

		// Index 0 is the first id in that array. A missing value leaves className as it was, and
		// the array is recycled after reading.
		final TypedArray arr = context.getResources().obtainAttributes(attrs, AttrIds2.ANDROID_DARK_ATTRS);
		final String name = arr.getString( 0 );
		if (name != null) className = name;
		arr.recycle();
	}

	@Override
	public final String toString()
	{
		final StringBuilder b = new StringBuilder();
		b.append(super.toString());
		b.append(" class=");
		if (className == null) { b.append("null"); } else { b.append(className); }
		return b.toString();
	}
}
