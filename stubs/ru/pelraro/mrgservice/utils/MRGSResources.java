package ru.pelraro.mrgservice.utils;

import android.content.Context;

/**
 * Stand-in for the MRGS SDK's resource lookup, which the recovered sources lack: the app's
 * resource id of a layout, view id or drawable given by name, 0 when there is none.
 */
public final class MRGSResources {
    private MRGSResources() {
    }

    public static int getLayoutByName(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getViewIdByName(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }

    private static int getIdByName(Context context, String name, String type) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
