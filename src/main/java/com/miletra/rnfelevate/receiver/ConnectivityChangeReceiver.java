/*
 * On a connectivity broadcast, checks that an active network is connected or connecting and then
 * starts three services: one requeuing failed transactions, one sending pending survey answers,
 * and one sending device info along with whether notifications are enabled. Any exception inside
 * onReceive is caught and logged. checkPendingSurveys is a separate entry point, not called from
 * onReceive, that starts the pending-survey check after a delay.
 */
package com.miletra.rnfelevate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.mvp_pattern.Survey.services.CheckPendingSurvey;
import com.miletra.rnfelevate.mvp_pattern.Survey.services.PendingSurveyAnswerService;
import com.miletra.rnfelevate.services.RequeueAllFailedTransactions;
import com.miletra.rnfelevate.services.SendDeviceInfo;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so this check covers
            // the offline case and no service starts then.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                context.startService(new Intent(context, RequeueAllFailedTransactions.class));
                context.startService(new Intent(context, PendingSurveyAnswerService.class));
                // The flag is read through the application instance and reaches SendDeviceInfo
                // under the extra key is_notification_enabled.
                final boolean isNotificationEnabled = NotificationManagerCompat.from(AdeptAndroid.getInstance()).areNotificationsEnabled();
                Intent deviceIntent = new Intent(context, SendDeviceInfo.class);
                Bundle deviceBundle = new Bundle();
                deviceBundle.putBoolean("is_notification_enabled", isNotificationEnabled);
                deviceIntent.putExtras(deviceBundle);
                context.startService(deviceIntent);
            }
        } catch (Exception e) {
            Log.e(ConnectivityChangeReceiver.class.getSimpleName(), String.valueOf(e.getMessage()));
        }
    }

    public void checkPendingSurveys(final Context context){

        if(Utils.isAppOnForeground(context)) {
            // The foreground check runs now, not when the task fires 2500 ms later; new Handler()
            // binds to the calling thread's Looper, so this must be called on a thread that has
            // one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent service = new Intent(context, CheckPendingSurvey.class);
                    context.startService(service);
                }
            }, 2500);
        }
    }
}
