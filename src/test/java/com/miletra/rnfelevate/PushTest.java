package com.miletra.rnfelevate;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.FeedbackActivity;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.ServiceGenerator;

import org.junit.Test;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: a push naming a notification or a survey becomes a status-bar notification that opens the dashboard on
 * it; a new push token is sent with the device info. FCM delivers each to the app's service (the stand-in base
 * class runs it as FCM would).
 */
public class PushTest extends AppTestBase {

    /** The notification the app shows under this id in the status bar, null when there is none */
    private Notification shown(int id) {
        // Null when nothing is posted under that id, or it was cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The id of the employee's newest notice, as the server lists it */
    private String newestNoticeId() throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + ServiceGenerator.MOBILE_V1 + "broadcast?page=0")
                .header("Authorization", server.tokenFor(EMPLOYEE)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The first page lists the newest first, so element 0 is the notice just sent; an
            // empty page throws here.
            return String.valueOf(new Gson().fromJson(response.body().string(), BroadcastDataBean[].class)[0].getId());
        }
    }

    private Notification push(String key, String value) {
        // The count is static and lives across pushes, so it is compared with its value before
        // this one.
        int before = OneEchoFirebaseMessagingService.numMessages;
        // The intent carries what FCM would deliver: the payload key, plus the title and body as
        // notification extras.
        app.startService(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(app, OneEchoFirebaseMessagingService.class).putExtra(key, value)
                .putExtra("gcm.notification.title", "RNF Elevate").putExtra("gcm.notification.body", "Something new"));
        Host.settle();
        assertEquals(before + 1, OneEchoFirebaseMessagingService.numMessages);
        // posted under the id it names, by which the app removes it once read or answered
        Notification last = shown(Integer.parseInt(value));
        assertEquals("Something new", shadowOf(last).getContentText().toString());
        // The notification's number shows how many pushes have been handled so far.
        assertEquals(OneEchoFirebaseMessagingService.numMessages, last.number);
        return last;
    }

    /** Forgets the screens the app asked for so far (the pending survey the dashboard opens after the sign-in) */
    private void forgetStartedScreens() {
        // Drained, so the next read of started screens sees only what follows.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The user taps the notification: the screen its intent names opens */
    private static Intent tap(Notification notification) {
        // The intent the pending intent wraps, read without starting anything.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aNotificationPushOpensTheDashboardOnTheNotification() throws IOException {
        signIn(EMPLOYEE, "Emma", true);
        NotificationTest.sendMessage(server, "Team meeting at 3", null, null);
        String id = newestNoticeId();
        Intent intent = tap(push("broadcast_id", id));
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("broadcast_id"));

        forgetStartedScreens();
        // Opened with the push's intent, the dashboard goes straight on to the inbox.
        Host.open(DashboardActivity.class, intent);
        NotificationActivity inbox = (NotificationActivity) Host.openNext();
        ((RecyclerView) inbox.findViewById(R.id.notificationRecyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.detailLayout).performClick();
        Host.settle();
        assertEquals("Team meeting at 3", ((TextView) inbox.findViewById(R.id.messageMyWebView)).getText().toString());
        // read in the app, it leaves the status bar
        assertNull(shown(Integer.parseInt(id)));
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
        // The last screen started lies on top, so it is the one the user sees first.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            first = next;
        }
        assertEquals(FeedbackActivity.class.getName(), first.getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsSentWithTheDeviceInfo() {
        signIn(EMPLOYEE, "Emma", true);
        // A new token arrives as FCM hands it to the service.
        app.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClass(app, OneEchoFirebaseMessagingService.class).putExtra("token", "token-1"));
        Host.settle();
        // The token is recorded on the server as the device id.
        assertEquals("token-1", server.deviceInfo(EMPLOYEE).getDeviceId());
        assertEquals("android", server.deviceInfo(EMPLOYEE).getDeviceType());
    }
}
