/*
 * Updates an audio mixer dialog's microphone label each time its flow emits. The emitted value is
 * ignored; every emission calls updateMicLabel with the dialog, view and text view stored at
 * construction, then returns Unit.
 */
package com.quatenia.studio;

import android.view.View;

import com.quatenia.studio.features.broadcast.screen.AudioMixerDialog;
import com.google.android.material.textview.MaterialTextView;

public final class TextCollector implements FlowCollector {
    public final AudioMixerDialog screen;
    public final View view;
    public final MaterialTextView textView;

    public TextCollector( AudioMixerDialog audioMixerDialog, View view, MaterialTextView matTV) {
        screen = audioMixerDialog;
        this.view = view;
        textView = matTV;
    }

    @Override public final Object emit(Object value, Continuation continuing) {

        Unit unit = Unit.INSTANCE;

        AudioMixerDialog.updateMicLabel(screen, view, textView);

        return unit;
    }
}
