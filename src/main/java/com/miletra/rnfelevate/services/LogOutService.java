/*
 * Logs the user out on the server and then clears the device. When a connection exists,
 * onHandleIntent builds a DeviceInfoRequest from notification settings, device name, FCM token, a
 * fixed app version and a stored update time. It passes the request to APIController.logOutUser
 * with this service as the ISetData callback. On a 2xx code, setData clears notifications and user
 * data and restarts at MainActivity; otherwise it sends broadcast_log_out carrying the message. An
 * exception while building or sending goes to setData with code 0 and the generic error string.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.MainActivity;
import com.miletra.rnfelevate.OneEchoFirebaseMessagingService;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;

public class LogOutService extends IntentService implements ISetData {
    private static final String TAG = SendDeviceInfo.class.getSimpleName();
    private Context mContext;

    public LogOutService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // Offline, nothing is sent and no broadcast is made.
            if (Utils.getConnectionState(mContext)) {
                ActivityUtilities utilities = new ActivityUtilities(mContext);
                DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest();
                NotificationManagerCompat manager = NotificationManagerCompat.from(AdeptAndroid.getInstance());
                // The system-level notification permission comes from NotificationManagerCompat,
                // while the in-app setting is a stored string; only "1", ignoring case and
                // surrounding spaces, counts as enabled.
                deviceInfoRequest.setDefaultNotification(manager.areNotificationsEnabled());
                deviceInfoRequest.setAppNotification(utilities.isNotificationSettingsEnable().trim().equalsIgnoreCase("1"));
                deviceInfoRequest.setDeviceName(CommonMethods.getDeviceName());
                // The FCM token is what is sent as the device id.
                deviceInfoRequest.setDeviceId(utilities.getFcmTokenFromSharedPrefs());
                deviceInfoRequest.setAppVersion("4.1");
                // If no valid update time is stored yet, the current time is formatted and saved,
                // so later requests reuse that same value.
                String updateTime = utilities.getAPP_UPDATE_TIME(mContext);
                if (!CommonMethods.isValidStringContent(updateTime)) {
                    updateTime = CommonMethods.getTimeSSSZFormat();
                    utilities.setAPP_UPDATE_TIME(mContext, updateTime);
                }
                deviceInfoRequest.setLastUpdated(updateTime);
                deviceInfoRequest.setDeviceType("android");
                APIController.getAPIInstance(mContext).logOutUser(deviceInfoRequest, this);
            }
        } catch (Exception e) {
            // Code 0 falls outside 200 to 299, so the failure takes the broadcast branch of
            // setData.
            setData(0, getString(R.string.error_oops));
        }
    }

    @Override
    public void setData(int statusCode, String message) {
        // Success clears notifications and user data before launching MainActivity with NEW_TASK
        // and CLEAR_TASK, which replaces any screens still open.
        if (statusCode >= 200 && statusCode < 300) {
            OneEchoFirebaseMessagingService.clearAllNotifications(mContext);
            Utils.removeAllUserData(mContext);
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent("broadcast_log_out");
            // The message travels under Constants.ERROR_MESSAGE so the receiver can show it.
            intent.putExtra(Constants.ERROR_MESSAGE, message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
