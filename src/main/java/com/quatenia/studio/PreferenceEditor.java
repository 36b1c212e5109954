package com.quatenia.studio;

import android.content.SharedPreferences;

/**
 * Changes to a PreferenceFile, written by apply (in the background) or commit (at once).
 */
public final class PreferenceEditor {
    public final SharedPreferences.Editor editor;

    public PreferenceEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public PreferenceEditor putString(String key, String value) {
        this.editor.putString(key, value);
        return this;
    }

    public PreferenceEditor clear() {
        this.editor.clear();
        return this;
    }

    public void apply() {
        this.editor.apply();
    }

    public boolean commit() {
        return this.editor.commit();
    }
}
