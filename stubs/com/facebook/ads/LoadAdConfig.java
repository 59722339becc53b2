// Stand-in for Facebook Audience Network, an ad SDK.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig {

    AdListener listener;

    public LoadAdConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }

    /** Answers later on the main looper: loaded for a placement id once the SDK is initialised. */
    static void load(Ad ad, String placementId, AdListener listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No network request is made: any non-empty id loads, whereas the SDK asks its
            // servers.
            if (AudienceNetworkAds.initialized && !placementId.isEmpty()) {
                onLoaded.run();
                if (listener != null) listener.onAdLoaded(ad);
            } else if (listener != null) {
                listener.onError(ad, new AdError());
            }
        });
    }
}
