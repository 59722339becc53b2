/*
 * Initializes the Audience Network SDK at process start and holds the shared placement IDs that
 * SplashActivity replaces after fetching.
 */
package com.talratia.chennaichat;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {
    public static AdResponse adResponse = new AdResponse("","","");
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
