/*
 * STAND-IN (stubs/, not app code) for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage
 * (the FCM library for the support library is not served). Only what the app's OneEchoFirebaseMessagingService uses.
 * A push arrives as a Bundle, as FCM delivers it: keys "gcm.notification.title" / "gcm.notification.body" are the
 * notification part; every other String entry (except FCM's own "google." and "gcm." keys) is the data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push: its data and its optional notification part.
 */
public class RemoteMessage {

    private final Map<String, String> mData = new HashMap<>();
    private final Notification mNotification;

    /**
     * @param bundle the push as FCM delivers it
     */
    public RemoteMessage(Bundle bundle) {
        String title = null;
        String body = null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if ("gcm.notification.title".equals(key)) {
                    title = String.valueOf(value);
                } else if ("gcm.notification.body".equals(key)) {
                    body = String.valueOf(value);
                } else if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    mData.put(key, (String) value);
                }
            }
        }
        mNotification = title == null && body == null ? null : new Notification(title, body);
    }

    /**
     * @return the data of the push, never null
     */
    public Map<String, String> getData() {
        return Collections.unmodifiableMap(mData);
    }

    /**
     * @return the notification part, or null for a data-only push
     */
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * The notification part of a push.
     */
    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
