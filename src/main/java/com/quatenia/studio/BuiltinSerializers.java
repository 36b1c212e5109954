package com.quatenia.studio;

import android.content.Context;
import android.content.res.Resources;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;

import java.util.Map;

/**
 * Helpers of the MRGS SDK: resource names for the notifications (the custom views of a local push
 * name their views and resources by id, and the alarm's intent carries them by entry name, which
 * stays valid across app updates) and quiet closing for its REST client.
 */
public final class BuiltinSerializers {
    private BuiltinSerializers() {
    }

    /**
     * A resource id given as a number or as its decimal text; 0 when it is neither.
     */
    public static int getResourceId(Object key) {
        if (key instanceof Number) {
            return ((Number) key).intValue();
        }
        if (key != null) {
            try {
                return Integer.parseInt(key.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The map with each view id key and resource id value turned into its entry name. An entry
     * whose key or value does not resolve is logged and left out.
     */
    public static MRGSMap resolveResourceNames(Context context, MRGSMap map) {
        Resources resources = context.getResources();
        MRGSMap names = new MRGSMap();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            String keyName = entryName(resources, getResourceId(entry.getKey()));
            String valueName = entryName(resources, getResourceId(entry.getValue()));
            if (keyName == null || valueName == null) {
                MRGSLog.error("MRGSNotification: Couldn't find resource for: " + entry.getKey() + " = " + entry.getValue());
            } else {
                names.put(keyName, valueName);
            }
        }
        return names;
    }

    /**
     * Closes a stream or reader, ignoring a failure to close and a null one.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (java.io.IOException e) {
            MRGSLog.d("closeQuietly: " + e.getMessage());
        }
    }

    private static String entryName(Resources resources, int id) {
        try {
            return resources.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
