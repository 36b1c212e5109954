package com.quatenia.studio;

import android.content.Context;
import android.content.SharedPreferences;

import games.my.mrgs.MRGService;

/**
 * A named preferences file of the MRGS service.
 */
public final class PreferenceFile {
    public final SharedPreferences prefs;

    public PreferenceFile(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceFile open(String name) {
        return new PreferenceFile(MRGService.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * A PreferenceEditor of this file.
     */
    public Object edit() {
        return new PreferenceEditor(this.prefs.edit());
    }
}
