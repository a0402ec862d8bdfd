package com.miletra.rnfelevate.stubs.store;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the app store (Google Play's page of the app), which can't be reached here. It answers the
 * latest published version of the app: the installed version, unless a test has set a newer one with
 * {@link #setLatestVersion(String)}. Used by services.GetLatestVersionService.
 */
public final class AppStore {
    private static final String TAG = AppStore.class.getSimpleName();

    private static String sLatestVersion;

    private AppStore() {
    }

    /**
     * For tests: the version the store answers from now on (null: the installed version again)
     */
    public static void setLatestVersion(String version) {
        sLatestVersion = version;
    }

    /**
     * @return the latest version of the app the store has
     */
    public static String getLatestVersion(Context context) {
        if (sLatestVersion != null) {
            return sLatestVersion;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "getLatestVersion: " + e.getMessage());
            return null;
        }
    }
}
