/*
 * Builds the camera widget's view. When no item data is passed, a placement is created from the
 * widget class. A WidgetView is then made from the item's meta, its settings are applied, and the
 * finished view is handed to the callback.
 */
package com.quatenia.studio;

import android.content.Context;
import android.view.View;

import com.quatenia.studio.features.common.model.WidgetClass;
import com.quatenia.studio.core.WidgetFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class CameraWidgetHandler extends WidgetFactory {

    @Override
    public final void createWidgetView(WidgetItemData widgetItemData, Function1<? super View, Unit> function1) {
        Context context = getContext();
        if (widgetItemData == null) {
            // The cast needs getWc() to return the built-in Camera class; any other class throws
            // ClassCastException here.
            widgetItemData = ((WidgetClass.BuiltIn.Camera) getWc()).createPlacement(context);
        }
        WidgetView widgetView = new WidgetView(context, widgetItemData.getMeta());
        EditableWidgetKt.applySettings(widgetView, widgetItemData.getSettings());
        // The callback gets the view synchronously, after the settings are applied.
        function1.invoke(widgetView);
    }

    public CameraWidgetHandler(Context context, WidgetClass widgetClass, CoroutineScope host) {
        super(context, widgetClass, host);
    }
}
