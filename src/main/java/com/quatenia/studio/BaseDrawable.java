/*
 * Empty abstract base over Drawable; subclasses still implement its abstract drawing methods.
 */
package com.quatenia.studio;

import android.graphics.drawable.Drawable;

public abstract class BaseDrawable extends Drawable {
}
