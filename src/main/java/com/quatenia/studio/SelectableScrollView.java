/*
 * Abstract HorizontalScrollView that also listens for AdapterView item selection. Its constructor
 * passes a null Context to the superclass.
 */
package com.quatenia.studio;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class SelectableScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    protected SelectableScrollView() {
        super((Context) null);
    }
}
