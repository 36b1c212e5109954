package com.quatenia.studio;

import android.content.Context;

import com.quatenia.studio.features.settings.writetodevs.WriteToDevelopersActivity;

public final class WriteToDevelopersEntry extends Navigator {
    public WriteToDevelopersEntry(Context context) {
        super(context);
    }

    /**
     * Navigator target that opens the write-to-developers screen.
     */
    @Override
    public final Class getActivityClass() {
        return WriteToDevelopersActivity.class;
    }
}
