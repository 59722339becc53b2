/*
 * Entry screen that fetches ad placement IDs with Retrofit and stores them in
 * MyApplication.adResponse, then loads a banner and an interstitial with them. A progress bar
 * shows and the swipe button stays hidden until one of these happens: the fetch fails, the
 * response is unsuccessful, or the banner reports loaded or failed. Swiping opens MainActivity,
 * either directly or by showing the interstitial, whose dismissal then opens it. A banner image
 * opens a link in a Custom Tab, and an UpdateManager check starts alongside the fetch.
 */
package com.talratia.chennaichat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.ebanx.swipebtn.SwipeButton;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sanojpunchihewa.updatemanager.UpdateManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar psBar;
    private SwipeButton swipeButton;
    /**
     * Stays null unless the fetch succeeds, which is why the swipe listener and onDestroy check
     * for null.
     */
    private InterstitialAd mInterstitialAd;
    private AdView bannerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LinearLayout adLayout = findViewById(R.id.banner_ad);
        psBar =findViewById(R.id.psbar);

        swipeButton = findViewById(R.id.swipe_btn);
        // Hidden until a fetch or banner outcome arrives; on success, the update to
        // MyApplication.adResponse then comes before MainActivity can be opened from here.
        swipeButton.setVisibility(View.GONE);
        // The active flag is ignored; every state change of the swipe button navigates.
        swipeButton.setOnStateChangeListener(active -> {
            // The interstitial is only created once the ad config has been fetched
            if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            }else {
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
            }
        });

        ImageView qureka = findViewById(R.id.qureka_banner);
        qureka.setOnClickListener(view -> new CustomTabsIntent.Builder()
                .build()
                .launchUrl(SplashActivity.this, Uri.parse(getString(R.string.qureka_link))));

        // Asynchronous; Retrofit on Android delivers these callbacks on the main thread, so the
        // handlers change views directly.
        RestApiClient.getApiClient().getFbAds().enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                if (response.isSuccessful()){
                    // Replaces the shared instance that MainActivity reads in its onCreate, so
                    // MainActivity's ads use these IDs.
                    MyApplication.adResponse = response.body();

                    bannerView= new AdView(SplashActivity.this, MyApplication.adResponse.getBanner(), AdSize.BANNER_HEIGHT_50);
                    // Both outcomes reveal the swipe button; the screen waits on the banner's
                    // result but not on the interstitial.
                    AdListener listener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            swipeButton.setVisibility(View.VISIBLE);
                            psBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            swipeButton.setVisibility(View.VISIBLE);
                            psBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };
                    bannerView.loadAd(bannerView.buildLoadAdConfig().withAdListener(listener).build());

                    adLayout.addView(bannerView);
                    adLayout.setVisibility(View.VISIBLE);

                    // The interstitial's load is not awaited; a swipe before it finishes goes
                    // straight to MainActivity.
                    mInterstitialAd = new InterstitialAd(SplashActivity.this, MyApplication.adResponse.getInterstitial());
                    InterstitialAdListener adListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // SplashActivity is not finished, so it stays beneath MainActivity in
                            // the back stack.
                            Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    };

                    mInterstitialAd.loadAd(
                            mInterstitialAd.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build());
                }else {
                    // Unsuccessful HTTP response: no ads are created here and the shared IDs keep
                    // their previous values.
                    swipeButton.setVisibility(View.VISIBLE);
                    psBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                // Network or parsing failure takes the same path as an unsuccessful response, so
                // the user can still continue.
                swipeButton.setVisibility(View.VISIBLE);
                psBar.setVisibility(View.GONE);
            }
        });

        // Started right after the fetch is enqueued, independent of its outcome.
        UpdateManager.Builder(this)
                .mode(1)
                .start();

    }

    @Override
    protected void onDestroy() {
        // Null checks are needed because both objects are created only on a successful fetch.
        if (bannerView != null) bannerView.destroy();
        if (mInterstitialAd != null) mInterstitialAd.destroy();
        super.onDestroy();
    }
}
