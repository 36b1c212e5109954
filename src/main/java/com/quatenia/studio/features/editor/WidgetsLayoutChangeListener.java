/*
 * One-shot layout listener. After the first layout pass it unregisters itself and builds a
 * WidgetItemData for each editable widget, pairing the widget's meta with CoreUtils.layoutOf. It
 * then launches UpdateDbTask with that list on the IO dispatcher, in the scope LifecycleScopes
 * gives for the widgets layout.
 */
package com.quatenia.studio.features.editor;

import android.view.View;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.CollectionExtensions;
import com.quatenia.studio.CoreUtils;
import com.quatenia.studio.EditableWidget;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LifecycleScopes;
import com.quatenia.studio.WidgetItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class WidgetsLayoutChangeListener implements View.OnLayoutChangeListener {
    public final WidgetsLayout widgetsLayout;

    public WidgetsLayoutChangeListener(WidgetsLayout widgetsLayout) {
        this.widgetsLayout = widgetsLayout;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removed first so that later layout changes do not queue more updates.
        view.removeOnLayoutChangeListener(this);
        List fullWidgets = WidgetsLayout.editableWidgetsOf(this.widgetsLayout);
        // For a list, collectionSizeOrDefault returns its size, so the snapshot is presized to the
        // widget count.
        Collection collection = new ArrayList(CollectionExtensions.collectionSizeOrDefault(fullWidgets, 10));
        Iterator it = fullWidgets.iterator();
        while (it.hasNext()) {
            EditableWidget widget = (EditableWidget) it.next();
            collection.add(new WidgetItemData(widget.getWidgetMeta(), CoreUtils.layoutOf(widget)));
        }
        // The snapshot is built on the UI thread where layout callbacks run; only the finished
        // list is passed to the IO-dispatched task.
        kotlinx.coroutines.a.c(LifecycleScopes.scopeOf(this.widgetsLayout), AppDispatchers.ioDispatcher, new UpdateDbTask(this.widgetsLayout, (List) collection, null), 2);
    }
}
