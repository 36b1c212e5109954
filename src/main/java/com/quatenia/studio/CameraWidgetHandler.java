package com.quatenia.studio;

import android.content.Context;

import com.da.studio_core.common.model.WidgetClass;
import com.quatenia.studio.core.WidgetFactory;

public final class CameraWidgetHandler extends WidgetFactory {

    @Override
    public final void createWidgetView(WidgetItemData widgetItemData, Function1 function1) {
        Context context = this.context;
        if (widgetItemData == null) {
            widgetItemData = ((WidgetClass.BuiltIn.Camera) this.widgetClass).createInfo(context);
        }
        WidgetView widgetView = new WidgetView(context, widgetItemData.a);
        StringUtils.J(widgetView, widgetItemData.b);
        function1.m(widgetView);
    }

    public CameraWidgetHandler(Context context, WidgetClass widgetClass, WidgetHost host) {
        super(context, widgetClass, host);
    }
}
