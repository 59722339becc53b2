// Stand-in for com.sanojpunchihewa UpdateManager; it hands on to Google Play's app-update library.
package com.sanojpunchihewa.updatemanager;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.UpdateAvailability;

public class UpdateManager {

    private final Activity activity;
    private int mode;

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager(activity);
    }

    /** 1 is AppUpdateType.IMMEDIATE, 0 FLEXIBLE. */
    public UpdateManager mode(int mode) {
        this.mode = mode;
        return this;
    }

    public void start() {
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(mode)) {
                manager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(mode));
            }
        });
    }
}
