/*
 * Hosts a WebView that loads the intent's url and connects the page's file inputs and microphone
 * requests to Android. A file chooser stores its callback, and onActivityResult later fills it
 * with the picked or camera URIs. An audio request is stored until onRequestPermissionsResult
 * grants or denies it. Back steps through the page history first. Each creation also counts an
 * opening in the "rate" preferences and may show a rating dialog.
 */
package com.talratia.chennaichat;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the page of the extra "url" as WebViewVariables set, with the title of "title" when "show".
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Milliseconds in a day, 86,400,000, held as a long so that products such as ASWR_DAYS * DAY
     * are computed in long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private WebView webView;
    /**
     * Callback of the pending file chooser; set in onShowFileChooser, then called and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Media entry made for a camera photo; onActivityResult hands it to the page when the result
     * carries no data URI.
     */
    private Uri cameraUri;
    /**
     * The page's latest permission request, answered once the RECORD_AUDIO dialog returns.
     */
    private PermissionRequest audioRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without "show" (default false) the toolbar is hidden and is never set as the action bar.
        if (getIntent().getBooleanExtra("show", false)) {
            toolbar.setTitle(getIntent().getStringExtra("title"));
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(WebViewVariables.ASWP_JSCRIPT);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning false tells the WebView that no chooser is shown, so the page's file
                // input gets nothing.
                if (!WebViewVariables.ASWP_FUPLOAD) {
                    return false;
                }
                // Kept until onActivityResult, which must call it once so the page's input works
                // again.
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(WebViewVariables.ASWV_F_TYPE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, WebViewVariables.ASWP_MULFILE);
                // Wrapped in a system chooser so the user picks the app; the null title leaves the
                // default text.
                intent = Intent.createChooser(intent, null);
                if (WebViewVariables.ASWP_CAMUPLOAD || WebViewVariables.ASWP_ONLYCAM) {
                    // The camera's photo goes to a new media entry, handed to the page.
                    cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // With ASWP_ONLYCAM the camera intent is launched alone; otherwise it is
                    // offered as an extra choice beside the file pickers.
                    intent = WebViewVariables.ASWP_ONLYCAM ? camera : intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                }
                // Request code 1 is never checked: onActivityResult only tests whether a callback
                // is pending.
                startActivityForResult(intent, 1);
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                audioRequest = request;
                if (WebViewVariables.ASWP_RECORD) {
                    // Request code 2; the system's answer arrives in onRequestPermissionsResult,
                    // which answers the stored request.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                } else {
                    request.deny();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
        // Runs on every creation, so re-creations such as rotations also count as openings.
        askToRate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while no chooser is pending are ignored.
        if (filePathCallback == null) {
            return;
        }
        // A cancel hands the page null, so that its input works again.
        Uri[] results = resultCode == RESULT_OK ? new Uri[]{data == null || data.getData() == null ? cameraUri : data.getData()} : null;
        ClipData clip = data == null ? null : data.getClipData();
        // A multi-selection's ClipData replaces the single URI; for example, three picked files
        // give a three-element array. A cancelled result stays null even if clip data came back.
        if (results != null && clip != null) {
            results = new Uri[clip.getItemCount()];
            for (int i = 0; i < results.length; i++) {
                results[i] = clip.getItemAt(i).getUri();
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so that a later stray result cannot answer the page a second time.
        filePathCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for any request code is taken as the audio answer; an empty grant array, as
        // from an interrupted dialog, denies.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only audio capture is granted, whatever resources the page asked for.
            audioRequest.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
        } else {
            audioRequest.deny();
        }
    }

    /**
     * Asks for a rating from the ASWR_TIMES-th opening, ASWR_DAYS days after the first, and again
     * every ASWR_INTERVAL days until the user rates.
     */
    private void askToRate() {
        SharedPreferences prefs = getSharedPreferences("rate", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // This opening is counted before the check, so with ASWR_TIMES 5 the fifth opening is the
        // first that can prompt.
        int times = prefs.getInt("times", 0) + 1;
        // On the first opening no "next" is stored, so the default puts it ASWR_DAYS days ahead;
        // for example, 3 days gives now + 259,200,000 ms, which the final write saves.
        long next = prefs.getLong("next", now + WebViewVariables.ASWR_DAYS * DAY);
        if (times >= WebViewVariables.ASWR_TIMES && now >= next) {
            // The prompt is postponed by ASWR_INTERVAL days before the dialog shows, so LATER or a
            // dismissal keeps this delay.
            next = now + WebViewVariables.ASWR_INTERVAL * DAY;
            new AlertDialog.Builder(this)
                    .setMessage("Enjoying " + getString(R.string.app_name) + "? Please rate it.")
                    .setPositiveButton("RATE NOW", (dialog, id) -> {
                        // This runs on click, after the final write has already saved the
                        // interval, so it overrides it; since now >= Long.MAX_VALUE never holds,
                        // rating ends all prompts.
                        prefs.edit().putLong("next", Long.MAX_VALUE).apply();
                        Tools.rateAction(this);
                    })
                    .setNegativeButton("LATER", null)
                    .show();
        }
        // Saves the count and the next date on every opening, whether or not a dialog was shown.
        prefs.edit().putInt("times", times).putLong("next", next).apply();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only once the page has no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
