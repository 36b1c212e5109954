/*
 * Controller built on ExternalActivityController that passes the context to its parent and returns
 * WriteToDevelopersActivity as its activity class, with Unit as the second type argument.
 */
package com.quatenia.studio;

import android.content.Context;

import com.da.core_ui.ExternalActivityController;

import com.quatenia.studio.features.settings.writetodevs.WriteToDevelopersActivity;

import kotlin.Unit;

public final class WriteToDevelopersEntry extends ExternalActivityController<WriteToDevelopersActivity, Unit> {
    public WriteToDevelopersEntry(Context context) {
        super(context);
    }

    @Override
    public final Class getActivityClass() {
        return WriteToDevelopersActivity.class;
    }
}
