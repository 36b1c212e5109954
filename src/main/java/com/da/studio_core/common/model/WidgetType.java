/*
 * Lists the widget categories, each holding the drawable resource id of its logo; NONE holds 0,
 * which names no resource.
 */
package com.da.studio_core.common.model;

import com.quatenia.studio.R;

public enum WidgetType {
    DA(R.drawable.ic_da),
    WEB(R.drawable.ic_widget_web),
    PICTURE(R.drawable.ic_widget_picture),
    CAMERA(R.drawable.ic_widget_camera),
    CHAT(R.drawable.ic_chat),
    NONE(0);

    private final int logoResId;

    WidgetType(int logoResId) {
        this.logoResId = logoResId;
    }
}
