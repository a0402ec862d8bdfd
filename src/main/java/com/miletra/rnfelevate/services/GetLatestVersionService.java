package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.stubs.store.AppStore;

/**
 * GetLatestVersionService, started by VersionCheckJobService, compares the installed version of the app with the
 * latest one in the app store; a newer version is announced with a notification that brings the update message
 * to the dashboard.
 */
public class GetLatestVersionService extends IntentService {
    private static final String TAG = GetLatestVersionService.class.getSimpleName();

    public GetLatestVersionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            String installedVersion = Utils.getAppVersion();
            String latestVersion = AppStore.getLatestVersion(getApplicationContext());
            // An invalid version on either side counts as "not newer", so the else branch runs.
            if (isNewerVersion(latestVersion, installedVersion)) {
                CommonMethods.showNotification(getApplicationContext(), getString(R.string.app_name),
                        getString(R.string.txtAppUpdateMesssage));
            } else {
                // Only clears the update flag; the newer-version branch shows the notification and
                // does not set the flag here.
                new ActivityUtilities(getApplicationContext()).setAPP_UPDATE_AVAILABLE(getApplicationContext(), false);
            }
        } catch (Exception e) {
            // Any failure, such as the store lookup or a too-large part, is only logged and leaves
            // the flag as it was. String.valueOf keeps a null message from reaching Log.e.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Compares two versions part by part ("1.10.2" is newer than "1.9")
     *
     * @return true when latestVersion is newer than installedVersion
     */
    private boolean isNewerVersion(String latestVersion, String installedVersion) {
        if (!CommonMethods.isValidString(latestVersion) || !CommonMethods.isValidString(installedVersion)) {
            return false;
        }
        String[] latestParts = latestVersion.trim().split("\\.");
        String[] installedParts = installedVersion.trim().split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". The first differing part decides:
        // "1.10.2" against "1.9" compares 10 with 9, so it is newer.
        for (int i = 0; i < Math.max(latestParts.length, installedParts.length); i++) {
            int latest = i < latestParts.length ? toNumber(latestParts[i]) : 0;
            int installed = i < installedParts.length ? toNumber(installedParts[i]) : 0;
            if (latest != installed) {
                return latest > installed;
            }
        }
        return false;
    }

    private int toNumber(String part) {
        // Everything but digits is dropped from a part: "3-beta" gives 3, and "rc" gives 0. A part
        // too large for int makes parseInt throw.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
