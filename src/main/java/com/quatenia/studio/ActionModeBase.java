/*
 * Declares an abstract action mode. Subclasses supply the title, subtitle, custom view, menu and
 * menu inflater, and implement invalidate and finish. Two public fields hold a free tag object and
 * a title-optional hint flag, kept apart from the abstract setTitleOptionalHint and
 * isTitleOptional.
 */
package com.quatenia.studio;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
    public Object tag;
    public boolean titleOptionalHint;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setSubtitleResource(int i);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleOptionalHint(boolean z);

    public abstract void setTitleResource(int i);
}
