package com.dratevel.musicnow;

import android.app.Application;

import unnamed.AnalyticsBootstrap;
import unnamed.ContextFontWrapper;

public class MusicNowApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsBootstrap.initialize(this, "YOUR_APP_CENTER_SECRET");
        // Calligraphy starts with the saved font; activities apply a later change as they attach.
        ContextFontWrapper.wrap(this, ContextFontWrapper.getFontPath(this));
    }
}
