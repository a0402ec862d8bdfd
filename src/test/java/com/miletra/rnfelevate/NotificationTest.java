package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.miletra.rnfelevate.model.SendChallengeRequest;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.stubs.server.BackendServer;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.youtube.YouTubePlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: the dashboard's bell opens the notifications, a paged list with read state; a row opens its detail,
 * which marks it read on the server; the dashboard's badge follows the server's unread count.
 */
public class NotificationTest extends AppTestBase {

    /**
     * The manager sends the employee a message (with a factoid and a video when given), through the server's
     * endpoint as the manager's app sends it
     */
    static void sendMessage(BackendServer server, String message, String factoid, String videoUrl) {
        // The request is built as the manager's app builds it, addressed to the employee alone.
        SendChallengeRequest request = new SendChallengeRequest();
        request.setUserIds(new ArrayList<>(Collections.singletonList((long) server.userId(EMPLOYEE))));
        request.setBroadcastType("broadcast");
        request.setMessage(message);
        request.setFactoid(factoid);
        // The video type is set only together with a URL, so a message without a video carries
        // neither.
        request.setVideoType(videoUrl == null ? null : "YouTube");
        request.setVideoUrl(videoUrl);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "mobilev1/broadcast").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", server.tokenFor(MANAGER));
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code sends the request and waits for it; anything but 200 fails
            // the calling test here instead of later in the app.
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            // Wrapped unchecked so that tests, including those of other classes, can call this
            // without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static NotificationActivity openInbox(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.notificationLayout).performClick();
        // The click starts the inbox; the cast fails if any other screen was started next.
        return (NotificationActivity) Host.openNext();
    }

    private DashboardActivity dashboard() {
        return Host.open(DashboardActivity.class, new Intent(app, DashboardActivity.class));
    }

    /** The badge on the dashboard's bell, "" when it is hidden */
    private static String badge(DashboardActivity dashboard) {
        TextView count = (TextView) dashboard.findViewById(R.id.tvNotificationCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static RecyclerView list(Activity inbox) {
        return (RecyclerView) inbox.findViewById(R.id.notificationRecyclerView);
    }

    private static View row(Activity inbox, int position) {
        // Null for a row that is not laid out, so callers scroll to a far row before reading it.
        return list(inbox).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity inbox, int position) {
        return ((TextView) row(inbox, position).findViewById(R.id.notificationTitle)).getText().toString();
    }

    private static boolean shownRead(Activity inbox, int position) {
        View layout = row(inbox, position).findViewById(R.id.notificationItemLayout);
        // A read row has a white background, and any other colour counts as unread; the background
        // must be a plain colour for the cast.
        return ((ColorDrawable) layout.getBackground()).getColor() == inbox.getResources().getColor(R.color.white);
    }

    /** The finger drags the list up, as a user scrolls down to older notifications */
    private static void dragUp(RecyclerView list) {
        // A drag from y 300 to y 100 in 20-pixel steps, each event timed by the distance covered:
        // y 280 comes at t+20 ms and y 100 at t+200 ms.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 100, 0));
        // Lets the scroll and any page request it triggers finish before the caller counts rows.
        Host.settle();
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Null both when no dialog was shown and when it was dismissed.
        return dialog != null && dialog.isShowing() ? dialog.getContentView().getText().toString() : null;
    }

    @Test
    public void bellOpensTheListAndARowItsDetailWhichIsMarkedRead() {
        signIn(EMPLOYEE, "Emma", true);
        sendMessage(server, "Team meeting at 3", "Bring your notes", "https://www.youtube.com/watch?v=abc123");
        DashboardTest.managerSends(server, EMPLOYEE, 103L); // a challenge is played from the dashboard, not the inbox
        DashboardActivity dashboard = dashboard();
        // Only the message counts, though a challenge was sent as well.
        assertEquals("1", badge(dashboard));

        NotificationActivity inbox = openInbox(dashboard);
        assertEquals(1, list(inbox).getAdapter().getItemCount());
        assertEquals("Team meeting at 3", title(inbox, 0));
        String time = ((TextView) row(inbox, 0).findViewById(R.id.time)).getText().toString();
        // The time is relative, and the message was sent moments before, so either form may show.
        assertTrue(time, time.endsWith("ago") || time.equals(inbox.getString(R.string.txtJustNow)));
        assertTrue(!shownRead(inbox, 0));

        // Opening the detail is what marks the notification read on the server.
        row(inbox, 0).findViewById(R.id.detailLayout).performClick();
        Host.settle();
        assertEquals("Team meeting at 3", ((TextView) inbox.findViewById(R.id.messageMyWebView)).getText().toString());
        assertTrue(shadowOf((WebView) inbox.findViewById(R.id.factoidMyWebView)).getLastLoadDataWithBaseURL().data
                .endsWith("Bring your notes"));
        inbox.findViewById(R.id.youtubePlayBtn).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("abc123", video.getStringExtra("youtube_id"));

        // Back leaves the detail for the list in the same screen, where the row now shows read.
        inbox.onBackPressed();
        Host.settle();
        assertEquals(View.VISIBLE, list(inbox).getVisibility());
        assertTrue(list(inbox).isShown());
        assertTrue(shownRead(inbox, 0));

        // the server has it read: a new list shows it read, the badge is gone
        assertTrue(shownRead(openInbox(dashboard()), 0));
        assertEquals("", badge(dashboard()));
    }

    @Test
    public void olderPagesLoadOnScrollAndPullToRefreshStartsAgain() {
        DashboardActivity dashboard = (DashboardActivity) signIn(EMPLOYEE, "Emma", true);
        for (int i = 1; i <= 12; i++) {
            sendMessage(server, "Message " + i, null, null);
        }
        NotificationActivity inbox = openInbox(dashboard);
        // The first page holds 10 of the 12, newest first.
        assertEquals(10, list(inbox).getAdapter().getItemCount());
        assertEquals("Message 12", title(inbox, 0));

        dragUp(list(inbox)); // not yet at the list's end: no older page
        assertEquals(10, list(inbox).getAdapter().getItemCount());
        // At most 10 drags, until the list cannot scroll further; reaching its end loads the page
        // with the remaining 2.
        for (int i = 0; i < 10 && list(inbox).canScrollVertically(1); i++) {
            dragUp(list(inbox));
        }
        assertEquals(12, list(inbox).getAdapter().getItemCount());
        // Row 11 has to be laid out before it can be read.
        list(inbox).scrollToPosition(11);
        Host.settle();
        assertEquals("Message 1", title(inbox, 11));

        sendMessage(server, "Message 13", null, null);
        // Called as the pull-down gesture would call it; the pages loaded so far are dropped and
        // only the first 10 of 13 come back.
        inbox.mListFragment.onRefresh();
        Host.settle();
        assertEquals(10, list(inbox).getAdapter().getItemCount());
        list(inbox).scrollToPosition(0);
        Host.settle();
        assertEquals("Message 13", title(inbox, 0));
    }

    @Test
    public void offlineTheListSaysToCheckTheConnection() {
        DashboardActivity dashboard = (DashboardActivity) signIn(EMPLOYEE, "Emma", true);
        sendMessage(server, "Message 1", null, null);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what the app takes for being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        NotificationActivity inbox = openInbox(dashboard);
        assertEquals("Please check your internet connection. Pull down to refresh.", dialogText());
        // The message on the server is not loaded while offline.
        assertEquals(0, list(inbox).getAdapter().getItemCount());
    }
}
