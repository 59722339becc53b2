/*
 * Robolectric tests drive the real activities: two start from the launcher intent with a
 * MockWebServer as the ad-config server, swipe the splash, then open whatever the app queued next
 * and check its views, loaded URLs, started intents and dialogs. The helpers share the main looper
 * and the application's queue of started activities, so posted work must be idled before started()
 * is read. The tests also set the statics RestApiClient.BASE_URL and MyApplication.adResponse.
 */
package com.talratia.chennaichat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The app's jobs, from its launcher on, with MockWebServer as the ad-config server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The market URI that rateAction and the store actions start for this package.
     */
    private static final String STORE = "market://details?id=com.talratia.chennaichat";
    private final Context app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    private static void idle() {
        // Runs work posted to the main looper, such as ad answers, Retrofit callbacks and delayed
        // screen starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        // Removes and returns the oldest activity start that Robolectric recorded, or null when
        // none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds the activity that the intent names by class and takes it through create, start,
        // resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    private Activity launchAndSwipe() throws Exception {
        // This must be set before launch, because getApiClient reads BASE_URL each time it builds
        // a client.
        RestApiClient.BASE_URL = server.url("/").toString();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Polls up to 200 × 20 ms = 4 s while the progress bar shows; the HTTP answer arrives on
        // another thread, and its callback only runs when the looper is idled.
        for (int i = 0; i < 200 && splash.findViewById(R.id.psbar).isShown(); i++) {
            Thread.sleep(20);
            idle();
        }
        View button = splash.findViewById(R.id.swipe_btn);
        assertTrue(button.isShown());
        // Down at x 1 and up at the full width: the swipe stub fires only when the up event
        // reaches the right edge.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 9, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, button.getWidth(), 9, 0));
        return splash;
    }

    /**
     * Clicks a button of the newest dialog, then runs whatever that click posted.
     */
    private static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void fetchedIdsShowAdsFromSplashThroughHomeToPage() throws Exception {
        // Non-empty ids, so the ad stubs load once initialised.
        server.enqueue(new MockResponse().setBody("{\"banner\":\"b\",\"interstitial\":\"i\",\"mediumRectangle\":\"m\"}"));
        Activity splash = launchAndSwipe();
        assertTrue(splash.getApplication() instanceof MyApplication);
        assertTrue(splash.findViewById(R.id.banner_ad).isShown());
        // The update check has failed by now, as no Play Store is here, and the screen went on.
        assertNull(started());
        // After idling, the splash has queued the home screen.
        idle();
        MainActivity home = (MainActivity) open(started());
        assertEquals("Chennai Chat", home.getSupportActionBar().getTitle());
        assertTrue(home.findViewById(R.id.large_banner_ad).isShown());
        assertTrue(home.findViewById(R.id.lyt).isShown());
        home.findViewById(R.id.privacy).performClick();
        // The privacy page opens only after posted work runs.
        assertNull(started());
        idle();
        ChatActivity chat = (ChatActivity) open(started());
        assertEquals("Privacy Policy", chat.getSupportActionBar().getTitle());
        WebView webView = chat.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Fakes page history, so back navigates the page and the activity stays open.
        shadowOf(webView).setCanGoBack(true);
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        home.findViewById(R.id.chat_now).performClick();
        assertNull(started());
    }

    @Test
    public void withoutIdsEachStepOpensAtOnceAndHomeOffersPromoMenuAndExit() throws Exception {
        // Empty ids, for which the ad stubs' loads always fail.
        MyApplication.adResponse = new AdResponse("", "", "");
        // A 500 fails the fetch, yet home is queued right after the swipe.
        server.enqueue(new MockResponse().setResponseCode(500));
        launchAndSwipe();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // With the server down, the second launch's fetch fails to connect.
        server.shutdown();
        // The promo banner queues a tab for qureka_link and then the home screen.
        launchAndSwipe().findViewById(R.id.qureka_banner).performClick();
        Intent tab = started();
        assertEquals(app.getString(R.string.qureka_link), tab.getDataString());
        MainActivity home = (MainActivity) open(started());
        assertTrue(home.findViewById(R.id.lyt).isShown());
        assertTrue(home.findViewById(R.id.banner).isShown());
        home.findViewById(R.id.banner).performClick();
        // Home's banner opens the same promo link.
        assertEquals(tab.getDataString(), started().getDataString());
        home.findViewById(R.id.chat_now).performClick();
        ChatActivity chat = (ChatActivity) open(started());
        assertEquals("https://mytamilchat.com/chat", shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl());
        assertFalse(chat.findViewById(R.id.toolbar).isShown());
        chat.onBackPressed();
        // No page history here, so back finishes the chat.
        assertTrue(chat.isFinishing());

        shadowOf(home).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        shadowOf(home).clickMenuItem(R.id.action_update);
        assertEquals(STORE, started().getDataString());
        // Exit dialog: neutral opens the store, negative stays, positive finishes.
        home.onBackPressed();
        answerDialog(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(STORE, started().getDataString());
        home.onBackPressed();
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pageGetsPickedFilesOrNullOnCancelAndAudioOnceRecordAudioIsGranted() throws Exception {
        ChatActivity chat = (ChatActivity) open(new Intent(app, ChatActivity.class));
        WebView webView = chat.findViewById(R.id.webview);
        Uri[][] received = new Uri[1][];
        Intent picked = new Intent();
        // One clip item holding Uri.EMPTY; on OK it replaces the single URI, so the page gets
        // {Uri.EMPTY}.
        picked.setClipData(ClipData.newRawUri("", Uri.EMPTY));
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Null params are fine, because onShowFileChooser never reads them.
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> received[0] = value, null);
            Intent chooser = started();
            // The chooser wraps the picker in EXTRA_INTENT, so the type and multi-select checks
            // below test ASWV_F_TYPE and ASWP_MULFILE.
            Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("*/*", picker.getType());
            assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            // Delivered as onActivityResult, which calls the stored callback.
            shadowOf(chat).receiveResult(chooser, result, picked);
            assertArrayEquals(result == Activity.RESULT_OK ? new Uri[]{Uri.EMPTY} : null, received[0]);
        }

        String[][] granted = new String[1][];
        shadowOf(webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return null; }
            public String[] getResources() { return null; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        });
        // 0 is PERMISSION_GRANTED; code 2 matches ChatActivity's request.
        chat.onRequestPermissionsResult(2, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}, granted[0]);
    }

    @Test
    public void ratePromptShowsOnOpeningThatMeetsTimesAndDaysOnly() throws Exception {
        // With times = ASWR_TIMES − 2 and next 0 (already due), the first open counts ASWR_TIMES −
        // 1 and stays silent, and the second reaches ASWR_TIMES and prompts.
        app.getSharedPreferences("rate", Context.MODE_PRIVATE).edit().putInt("times", WebViewVariables.ASWR_TIMES - 2).putLong("next", 0).commit();
        Intent intent = new Intent(app, ChatActivity.class);
        open(intent);
        assertNull(ShadowDialog.getLatestDialog());
        open(intent);
        // RATE NOW sets next to Long.MAX_VALUE and opens the market link.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE, started().getDataString());
        // Clears the recorded dialog, so the later check sees only new ones.
        ShadowDialog.reset();
        // Moves next a minute ahead: the count is met but the date is not, so no prompt shows.
        app.getSharedPreferences("rate", Context.MODE_PRIVATE).edit().putLong("next", System.currentTimeMillis() + 60000).commit();
        open(intent);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
