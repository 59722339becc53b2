/*
 * Home screen that shows a banner and a medium-rectangle ad and sends each button tap to
 * ChatActivity with a url, a title and a show flag. The ads use placement IDs from
 * MyApplication.adResponse. changeActivity stores the chosen destination in fields. If an
 * interstitial is loaded, it shows the ad, and the dismiss callback starts ChatActivity from those
 * fields; otherwise it starts ChatActivity at once. The content layout and progress bar wait on
 * the rectangle ad: success reveals the ad area, failure reveals a fallback image. The options
 * menu and the exit dialog hand off to Tools, and onDestroy releases all three ad objects.
 */
package com.talratia.chennaichat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MainActivity extends AppCompatActivity {

    /**
     * lyt is made visible only from the rectangle ad callbacks; adLayoutLarge hosts the rectangle
     * ad and is revealed only when that ad loads.
     */
    private LinearLayout lyt,adLayoutLarge;
    /**
     * Destination of the last changeActivity call, kept in fields because the interstitial dismiss
     * callback runs later and receives no arguments.
     */
    private String url, title;
    /**
     * Forwarded as the "show" extra: true for the two bundled asset pages, false for the two chat
     * sites.
     */
    private boolean show;
    private InterstitialAd mInterstitialAd;
    private AdView bannerView, rectangleView;
    private ProgressBar psBar;
    /**
     * Fallback banner image, made visible only when the rectangle ad fails to load.
     */
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar is installed as the action bar before anything else, so onCreateOptionsMenu
        // has a bar to inflate into.
        setUpToolbar();

        lyt = findViewById(R.id.lyt);
        LinearLayout adLayout = findViewById(R.id.banner_ad);
        adLayoutLarge = findViewById(R.id.large_banner_ad);

        // MyApplication.adResponse holds the IDs SplashActivity stored after a successful fetch,
        // or the initial instance if that fetch did not succeed.
        bannerView= new AdView(this, MyApplication.adResponse.getBanner(), AdSize.BANNER_HEIGHT_50);
        bannerView.loadAd();
        adLayout.addView(bannerView);
        adLayout.setVisibility(View.VISIBLE);

        // One interstitial per activity instance, reused across taps by reloading it after each
        // dismissal.
        mInterstitialAd = new InterstitialAd(this, MyApplication.adResponse.getInterstitial());
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads first, so isAdLoaded can become true again for the next changeActivity
                // call, then navigates using the fields set just before show().
                mInterstitialAd.loadAd();
                Intent intent = new Intent(MainActivity.this,ChatActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title",title);
                intent.putExtra("show",show);
                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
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

        // The listener is attached through the load config; onInterstitialDismissed is the only
        // callback here that does anything.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());

        // The outcome of this load decides whether lyt appears with the rectangle ad or with the
        // fallback image.
        showLargeBannerAds();

        Button privacy = findViewById(R.id.privacy);
        Button terms = findViewById(R.id.terms);
        Button chatNow = findViewById(R.id.chat_now);
        Button chatChennai = findViewById(R.id.chat_chennai);
        psBar =findViewById(R.id.psbar);

        imageView = findViewById(R.id.banner);
        // Both banner images open the same link in a Custom Tab.
        imageView.setOnClickListener(view -> openQureka());
        ImageView qureka = findViewById(R.id.qureka_banner);
        qureka.setOnClickListener(view -> openQureka());

        // The asset pages get a real title and show=true; the chat sites get a blank title and
        // show=false.
        privacy.setOnClickListener(view -> changeActivity("file:///android_asset/privacy.html","Privacy Policy",true));
        terms.setOnClickListener(view -> changeActivity("file:///android_asset/terms.html","Terms and Conditions",true));
        chatNow.setOnClickListener(view -> changeActivity("https://mytamilchat.com/chat"," ",false));
        chatChennai.setOnClickListener(view -> changeActivity("https://tamilchat.avchats.com/"," ",false));

    }

    public void openQureka(){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        String url = getString(R.string.qureka_link);
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Example: tapping Terms with an interstitial loaded stores the three values and shows the ad,
     * and ChatActivity opens only after it is dismissed. With no ad loaded, ChatActivity opens at
     * once with the same three extras.
     */
    public void changeActivity(String url,String title,boolean show){
        // These must be assigned before show(), because the dismiss callback reads the fields
        // rather than the parameters.
        this.url = url;this.title = title; this.show = show;
        if (mInterstitialAd.isAdLoaded()) {
        mInterstitialAd.show();
        }else {
            Intent intent = new Intent(MainActivity.this,ChatActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("title",title);
            intent.putExtra("show",show);
            startActivity(intent);
        }
    }

    private void showLargeBannerAds() {

        // The rectangle ad is added to adLayoutLarge right away, but the container stays hidden
        // until onAdLoaded calls lazyLoadAd.
        rectangleView= new AdView(this,  MyApplication.adResponse.getMediumRectangle(), AdSize.RECTANGLE_HEIGHT_250);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                lazyLoadAdFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                lazyLoadAd(); // remove progress bar and show ads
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

        // The load is asynchronous; exactly one of onError or onAdLoaded later decides what
        // replaces the progress bar.
        rectangleView.loadAd(rectangleView.buildLoadAdConfig().withAdListener(adListener).build());
        adLayoutLarge.addView(rectangleView);

    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTextStyle);
        setSupportActionBar(toolbar);
    }

    /**
     * Success path: show the rectangle container and the content, and hide the spinner.
     */
    private void lazyLoadAd() {
        adLayoutLarge.setVisibility(View.VISIBLE);
        lyt.setVisibility(View.VISIBLE);
        psBar.setVisibility(View.GONE);
    }

    /**
     * Failure path: the fallback image takes the ad's place. Both paths reveal lyt and hide psBar,
     * so the spinner does not stay after either callback.
     */
    private void lazyLoadAdFailed() {
        imageView.setVisibility(View.VISIBLE);
        lyt.setVisibility(View.VISIBLE);
        psBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // All three items hand off to Tools; action_update calls the same rateAction as
            // action_rate_app.
            case R.id.action_share:
                Tools.shareAction(this);
                break;
            case R.id.action_rate_app:
                Tools.rateAction(this);
                break;
            case R.id.action_update:
                Tools.rateAction(this);
                break;
        }
        // The superclass result is returned for every item, whether or not a case above matched.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back never closes the screen directly; the user picks review, exit or stay.
        builder.setTitle("Review app before exit. Do you really want to exit.");
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setNeutralButton("REVIEW NOW", (dialog, id) -> Tools.rateAction(this));
        // finishAffinity closes this activity and the activities below it in the task, including
        // SplashActivity, which is not finished when it opens this screen.
        builder.setPositiveButton("YES", (dialog, id) -> finishAffinity());
        builder.setNegativeButton("NO", (dialog, id) -> dialog.cancel());

        // Create the AlertDialog object and show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // All three are non-null here because onCreate creates them unconditionally.
        bannerView.destroy();
        rectangleView.destroy();
        mInterstitialAd.destroy();
        super.onDestroy();
    }
}
