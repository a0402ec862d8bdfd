/*
 * Reports this device's notification settings, name and FCM token to the server. onHandleIntent
 * reads an optional is_notification_enabled flag. It returns early when offline or when no valid
 * FCM token is stored. Otherwise it fills a DeviceInfoRequest and sends it through
 * APIController.sendDeviceInfo with a null callback and transaction id 0.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;

public class SendDeviceInfo extends IntentService {
    private static final String TAG = SendDeviceInfo.class.getSimpleName();
    private Context mContext;
    /**
     * Set only when the intent carries the extra; nothing resets it, so it keeps its last value
     * across intents handled by this instance.
     */
    private boolean isNotificationEnabled = false;

    public SendDeviceInfo() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("is_notification_enabled")) {
                isNotificationEnabled = intent.getExtras().getBoolean("is_notification_enabled");
            }
        }
        try {
            if (Utils.getConnectionState(mContext)) {
                ActivityUtilities utilities = new ActivityUtilities(mContext);
                DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest();
                // Without a token there is no device id to report, so nothing is sent.
                if (!(CommonMethods.isValidStringContent(utilities.getFcmTokenFromSharedPrefs())))
                    return;
                // The system-notification flag comes from the intent extra, while the in-app flag
                // counts as enabled only when the stored string is "1".
                deviceInfoRequest.setDefaultNotification(isNotificationEnabled);
                deviceInfoRequest.setAppNotification(utilities.isNotificationSettingsEnable().trim().equalsIgnoreCase("1"));
                deviceInfoRequest.setDeviceName(CommonMethods.getDeviceName());
                deviceInfoRequest.setDeviceId(utilities.getFcmTokenFromSharedPrefs());
                deviceInfoRequest.setAppVersion("4.1");
                // If no valid update time is stored yet, the current time is formatted and saved,
                // so later reports reuse it.
                String updateTime = utilities.getAPP_UPDATE_TIME(mContext);
                if (!CommonMethods.isValidStringContent(updateTime)) {
                    updateTime = CommonMethods.getTimeSSSZFormat();
                    utilities.setAPP_UPDATE_TIME(mContext, updateTime);
                }
                deviceInfoRequest.setLastUpdated(updateTime);
                deviceInfoRequest.setDeviceType("android");
                APIController.getAPIInstance(mContext).sendDeviceInfo(deviceInfoRequest, null, 0);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
