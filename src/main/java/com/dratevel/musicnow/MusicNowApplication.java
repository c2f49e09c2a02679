package com.dratevel.musicnow;

import android.app.Application;

import unnamed.AnalyticsBootstrap;

public class MusicNowApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsBootstrap.initialize(this, "YOUR_APP_CENTER_SECRET");
    }
}
