package com.miletra.rnfelevate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Receives the app's pushes: each becomes a status-bar notification that opens the dashboard on the notification
 * (data "broadcast_id") or the survey (data "surveyId") it names, and is counted on the app's badge.
 * A new token is sent to the server with the device's information.
 */
public class OneEchoFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = OneEchoFirebaseMessagingService.class.getSimpleName();

    /**
     * The notification channel of the app's notifications
     */
    private static final String CHANNEL_ID = "RNF_CHANNEL_ID";

    /**
     * The notifications shown since they were last cleared; the last one's id
     */
    public static int numMessages = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String message = data.get("message");
            // A notification payload's title and body take the place of the data's title and
            // message.
            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
            }
            // A push without a title shows the app's name. The message is left as it came, even if
            // missing.
            if (!CommonMethods.isValidString(title)) {
                title = getString(R.string.app_name);
            }

            Intent intent = new Intent(this, DashboardActivity.class);
            // A service has no task of its own, so the activity must be started in a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // When both ids are present, broadcast_id wins and surveyId is dropped.
            if (CommonMethods.isValidString(data.get("broadcast_id"))) {
                intent.putExtra("broadcast_id", data.get("broadcast_id"));
            } else if (CommonMethods.isValidString(data.get("surveyId"))) {
                intent.putExtra("surveyId", data.get("surveyId"));
            }
            sendNotification(title, message, intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        new ActivityUtilities(this).sendDeviceId(token);
    }

    private void sendNotification(String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating the channel again with the same id adds no
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The counter is static, so it lasts only as long as the process. It also sets the badge
        // and the notification's number.
        int requestCode = ++numMessages;
        // posted under the broadcast or survey id, by which the app removes it once read or answered
        String id = intent.hasExtra("broadcast_id") ? intent.getStringExtra("broadcast_id") : intent.getStringExtra("surveyId");
        // An id that is not a number throws here, and the push is dropped in onMessageReceived. A
        // second push with the same id replaces the first notification.
        int notificationId = id != null ? Integer.parseInt(id) : requestCode;
        // one request code a notification, so that each keeps its own extras
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_rect_transparent_bg)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setNumber(numMessages)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
        ShortcutBadger.applyCount(this, numMessages);
    }

    /**
     * Removes the app's notifications from the status bar and its count from the badge.
     */
    public static void clearAllNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            // Resets the counter, so the next notification counts from 1 again.
            numMessages = 0;
            ShortcutBadger.removeCount(context);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
