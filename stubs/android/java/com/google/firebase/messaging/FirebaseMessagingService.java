/*
 * STAND-IN (stubs/, not app code) for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService
 * (the FCM library for the support library is not served). Only what the app's OneEchoFirebaseMessagingService uses.
 *
 * FCM hands a push to the app's service as a started-service intent; so does a test:
 *   push:      Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
 *                      .putExtra("broadcast_id", "12")            // data: each String extra is a data entry
 *                      .putExtra("gcm.notification.title", "...") // the notification part, optional
 *                      .putExtra("gcm.notification.body", "...");
 *   new token: Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "abc");
 *   Robolectric.buildService(OneEchoFirebaseMessagingService.class, intent).create().startCommand(0, 1);
 * The service calls onMessageReceived(new RemoteMessage(extras)) or onNewToken(token) on the thread it runs on,
 * then stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives the pushes and the new tokens that FCM delivers to the app.
 */
public class FirebaseMessagingService extends Service {

    /**
     * The action of a push delivered to the service
     */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /**
     * The action of a new token delivered to the service (extra "token")
     */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /**
     * Called for each push received.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called when FCM gives the app a new token, the address of its pushes.
     */
    public void onNewToken(String token) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                // Every messaging event goes to onMessageReceived here. FCM sends events marked
                // deleted or sent to their own callbacks instead.
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
