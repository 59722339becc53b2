// Stand-in for Facebook Audience Network, an ad SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /** Loads again for the listener of the last config. */
    public void loadAd() {
        LoadAdConfig.load(this, placementId, listener, () -> loaded = true);
    }

    public void loadAd(LoadAdConfig config) {
        listener = (InterstitialAdListener) config.listener;
        loadAd();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Displayed now, dismissed by the user later. */
    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        // No screen opens; the dismissal follows on the next looper turn, with no user action.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialDismissed(this));
    }
}
