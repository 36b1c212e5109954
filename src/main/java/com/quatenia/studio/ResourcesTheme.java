/*
 * Key object combining Resources and a Theme, equal only to another ResourcesTheme of exactly this
 * class with equal resources and equal theme; hashCode mixes both, so equal keys hash alike.
 */
package com.quatenia.studio;

import android.content.res.Resources;

public final class ResourcesTheme {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesTheme(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj != null && ResourcesTheme.class == obj.getClass()) {
                ResourcesTheme resourcesTheme = (ResourcesTheme) obj;
                // resources must be non-null, since its equals is called directly.
                if (this.resources.equals(resourcesTheme.resources) && ObjectUtils.equal(this.theme, resourcesTheme.theme)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        return ObjectUtils.hash(this.resources, this.theme);
    }
}
