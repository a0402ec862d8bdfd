package com.miletra.rnfelevate;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.FeedbackActivity;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.stubs.start.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: a push naming a notification or a survey becomes a status-bar notification that opens the dashboard on
 * it; a new push token is sent with the device info. FCM delivers each to the app's service (the stand-in base
 * class runs it as FCM would).
 */
public class PushTest extends AppTestBase {

    private Notification push(String key, String value) {
        int before = OneEchoFirebaseMessagingService.numMessages;
        app.startService(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(app, OneEchoFirebaseMessagingService.class).putExtra(key, value)
                .putExtra("gcm.notification.title", "RNF Elevate").putExtra("gcm.notification.body", "Something new"));
        Host.settle();
        assertEquals(before + 1, OneEchoFirebaseMessagingService.numMessages);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification last = shadowOf(manager).getNotification(OneEchoFirebaseMessagingService.numMessages);
        assertEquals("Something new", shadowOf(last).getContentText().toString());
        assertEquals(OneEchoFirebaseMessagingService.numMessages, last.number);
        return last;
    }

    /** Forgets the screens the app asked for so far (the pending survey the dashboard opens after the sign-in) */
    private void forgetStartedScreens() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The user taps the notification: the screen its intent names opens */
    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aNotificationPushOpensTheDashboardOnTheNotification() {
        signIn(EMPLOYEE, "Emma", true);
        NotificationTest.sendMessage(server, "Team meeting at 3", null, null);
        Intent intent = tap(push("broadcast_id", "4242"));
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4242", intent.getStringExtra("broadcast_id"));

        forgetStartedScreens();
        Host.open(DashboardActivity.class, intent);
        NotificationActivity inbox = (NotificationActivity) Host.openNext();
        assertEquals("4242", inbox.getIntent().getStringExtra("broadcast_id"));
    }

    @Test
    public void aSurveyPushOpensTheDashboardWhichFetchesTheSurveyFirst() {
        signIn(EMPLOYEE, "Emma", true);
        Intent intent = tap(push("surveyId", "2"));
        assertEquals("2", intent.getStringExtra("surveyId"));

        forgetStartedScreens();
        Host.open(DashboardActivity.class, intent);
        // the survey the push names (a free text question) is shown first, then the pending ones in turn
        Intent first = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            first = next;
        }
        assertEquals(FeedbackActivity.class.getName(), first.getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsSentWithTheDeviceInfo() {
        signIn(EMPLOYEE, "Emma", true);
        app.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClass(app, OneEchoFirebaseMessagingService.class).putExtra("token", "token-1"));
        Host.settle();
        assertEquals("token-1", server.deviceInfo(EMPLOYEE).getDeviceId());
        assertEquals("android", server.deviceInfo(EMPLOYEE).getDeviceType());
    }
}
