/*
 * Produces the view for a built-in web page widget. Saved widget data becomes a WidgetView at
 * once, while a new widget first goes through the settings dialog.
 */
package com.quatenia.studio.core;

import android.content.Context;

import com.da.studio_core.common.model.WidgetClass;
import com.quatenia.studio.FactoryScope;
import com.quatenia.studio.StringUtils;
import com.quatenia.studio.ViewCallback;
import com.quatenia.studio.WidgetItemData;
import com.quatenia.studio.WidgetSettings;
import com.quatenia.studio.core.platform.view.widget.WidgetView;
import com.quatenia.studio.features.settings.widget.WidgetSettingsDialog;

public final class BuiltInWidgetFactory extends WidgetFactory {
    public BuiltInWidgetFactory(Context context, WidgetClass widgetClass, FactoryScope factoryScope) {
        super(context, widgetClass, factoryScope);
    }

    @Override // com.quatenia.studio.core.WidgetFactory
    public final void createWidgetView(WidgetItemData widgetItemData, ViewCallback callback) {
        Context context = this.context;
        // With saved data, the view is built from meta and the settings name, has the settings
        // applied, and is passed to the callback before the method returns.
        if (widgetItemData != null) {
            Object widgetViewCompanion = WidgetView.Companion;
            WidgetSettings settings = widgetItemData.settings;
            WidgetView widgetView = new WidgetView(context, widgetItemData.meta, settings.name);
            StringUtils.applySettings(widgetView, settings);
            callback.accept(widgetView);
        } else {
            // Without data, the widget class must be WidgetClass.BuiltIn.WebPage or the cast
            // throws. Default info is created, and the callback is not called here: it is handed
            // to the listener object given to the dialog.
            WidgetItemData createInfo = ((WidgetClass.BuiltIn.WebPage) this.widgetClass).createInfo(context);
            Object dialogCompanion = WidgetSettingsDialog.Companion;
            new WidgetSettingsDialog(this.context, true, createInfo.meta, createInfo.settings, new DefaultWebWidgetFactory$createWidgetView$2(callback, this, createInfo)).show();
        }
    }
}
