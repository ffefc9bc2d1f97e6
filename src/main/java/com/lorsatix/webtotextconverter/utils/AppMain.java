/*
 * Starts the Audience Network ads SDK once, when the app process is created and before any
 * activity runs.
 */
package com.lorsatix.webtotextconverter.utils;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class AppMain extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);
    }
}
