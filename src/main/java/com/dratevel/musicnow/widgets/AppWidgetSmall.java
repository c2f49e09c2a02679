package com.dratevel.musicnow.widgets;

import android.content.Context;

import com.dratevel.musicnow.R;

import unnamed.StorageUtil;

/**
 * Small home-screen widget: AppWidgetMed's art, title, artist and buttons on the appwidget_small
 * layout. It keeps its own part of the stored widget type, as AppWidgetMed keeps the medium one.
 */
public class AppWidgetSmall extends AppWidgetMed {

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_small;
    }

    @Override
    public void onDisabled(Context context) {
        // Removing the last small widget drops "WidgetMediumAndWidgetSmall" to "WidgetMedium" and
        // otherwise clears the type.
        StorageUtil storageUtil = new StorageUtil(context);
        if (storageUtil.getWidgetType().equals("WidgetMediumAndWidgetSmall")) {
            storageUtil.setWidgetType("WidgetMedium");
        } else {
            storageUtil.setWidgetType("");
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first small widget is placed, beside a medium one if there is one.
        StorageUtil storageUtil = new StorageUtil(context);
        if (storageUtil.getWidgetType().equals("WidgetMedium")) {
            storageUtil.setWidgetType("WidgetMediumAndWidgetSmall");
        } else {
            storageUtil.setWidgetType("WidgetSmall");
        }
    }
}
