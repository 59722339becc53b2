// Stand-in for Facebook Audience Network, an ad SDK.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Loads fail until the app has initialised the SDK. */
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
