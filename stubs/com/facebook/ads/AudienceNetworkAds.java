// Stand-in for Facebook Audience Network, an ad SDK.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    static boolean initialized;

    public static void initialize(Context context) {
        // Only sets the flag that load checks; the SDK really sets itself up.
        initialized = true;
    }
}
