/*
 * Opens the settings dialog for one editable widget. It reads the widget's meta and settings,
 * builds a ShowWidgetSettingsAction over the host layout and the widget, and shows a
 * WidgetSettingsDialog with them in the host's context.
 */
package com.quatenia.studio.features;

import android.content.Context;

import com.quatenia.studio.EditableWidget;
import com.quatenia.studio.EditableWidgetKt;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.WidgetMeta;
import com.quatenia.studio.WidgetSettings;
import com.quatenia.studio.features.editor.SceneEditorView;
import com.quatenia.studio.features.settings.widget.WidgetSettingsDialog;

public final class WidgetSettingsOpener {
    public final EditableWidgetsLayout host;
    public final EditableWidget widget;

    public WidgetSettingsOpener(EditableWidgetsLayout editableWidgetsLayout, EditableWidget editableWidget) {
        this.host = editableWidgetsLayout;
        this.widget = editableWidget;
    }

    public final void showWidgetSettings(SceneEditorView sceneEditorView) {
        Intrinsics.checkNotNullParameter(sceneEditorView, "v");
        sceneEditorView.getOwner();
        EditableWidgetsLayout host = this.host;
        Context context = host.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        EditableWidget widget = this.widget;
        WidgetMeta widgetMeta = widget.getWidgetMeta();
        // The dialog's starting settings come from EditableWidgetKt.widgetSettings applied to this
        // widget.
        WidgetSettings settings = EditableWidgetKt.widgetSettings(widget);
        // The action is built over the same host and widget as this opener and goes to the dialog
        // as its last constructor argument.
        ShowWidgetSettingsAction onApply = new ShowWidgetSettingsAction(host,
                widget);
        new WidgetSettingsDialog(context, false, widgetMeta, settings, onApply).show();
    }
}
