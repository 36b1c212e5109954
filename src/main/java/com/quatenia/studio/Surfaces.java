/*
 * Value holder made of three final fields: an int format, a list of surfaces and a size. Equality,
 * hashing and text are all built from the three fields.
 */
package com.quatenia.studio;

import android.util.Size;

import java.util.ArrayList;

public final class Surfaces {
    public final int format;
    public final ArrayList surfaces;
    public final Size size;

    public Surfaces(int format, ArrayList surfaces, Size size) {
        this.format = format;
        this.surfaces = surfaces;
        this.size = size;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Surfaces)) {
            return false;
        }
        Surfaces surfaces = (Surfaces) other;
        // The lists are compared with equals, so two lists holding equal elements in the same
        // order match.
        if (this.format != surfaces.format || !this.surfaces.equals(surfaces.surfaces) || !this.size.equals(surfaces.size)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal to (format * 31 + surfaces hash) * 31 + size hash, so equal objects hash alike. A
        // null surfaces or size throws NullPointerException here and in equals.
        return this.size.hashCode() + (this.surfaces.hashCode() + (Integer.hashCode(this.format) * 31)) * 31;
    }

    @Override
    public final String toString() {
        return "Surfaces(aa=" + this.format + ", surfaces=" + this.surfaces + ", size=" + this.size + ")";
    }
}
