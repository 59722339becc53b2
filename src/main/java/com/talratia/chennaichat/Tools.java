/*
 * Starts share and store intents from the given activity, both built from the activity's package
 * name, so the same links serve whatever app id this is built with.
 */
package com.talratia.chennaichat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Share and rate actions of the menus and dialogs.
 */
public class Tools {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void shareAction(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        // A chooser lets the user pick the sharing app; the shared text is the store's web link.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Opens the app's page in the store app, or on the store's web site where no store app answers. */
    public static void rateAction(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
        }
    }
}
