/*
 * Checks the account features reached from the dashboard's "more" menu, plus the background work
 * tied to them: help questions, invitations, the why-Elevate screen, log-out, resending device
 * info, the daily version check and session time. Each test signs in through signIn and taps real
 * views. After each tap it calls Host.settle, so posted work and server calls finish before the
 * test checks the server's recorded requests, shared preferences, local repos or the latest dialog
 * and toast. AppStore's latest version is static state, so the @After hook puts it back to null
 * after every test.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.FailedTransactionRepo;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.services.GetLatestVersionService;
import com.miletra.rnfelevate.services.VersionCheckJobService;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.stubs.store.AppStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22 to 28: help, invite friends, why Elevate and log out from the dashboard's menu; the device info sent
 * when it changes; the daily version check; the session time posted when the app goes to the background.
 */
public class AccountTest extends AppTestBase {

    /**
     * Runs after every test. sameVersionInTheStoreIsNotAnnounced sets no store version and expects
     * no notification, so the "999.0" set by the daily-check test must not carry over.
     */
    @After
    public void storeAnswersInstalledVersion() {
        AppStore.setLatestVersion(null);
    }

    private DashboardActivity dashboard() {
        // With subscribed true a purchase is added before the code is entered, so the screen after
        // sign-in is the dashboard and the cast holds.
        return (DashboardActivity) signIn(EMPLOYEE, "Emma", true);
    }

    /** Opens the dashboard's "more" menu and taps the item */
    private static void tapMenu(DashboardActivity dashboard, int item) {
        // Settling after the first click lets the menu dialog appear before getLatestDialog reads
        // it. The second settle lets the item's work finish, such as the log-out call, before a
        // caller looks for the next screen.
        dashboard.findViewById(R.id.more).performClick();
        Host.settle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Host.settle();
    }

    private static Activity openFromMenu(DashboardActivity dashboard, int item) {
        tapMenu(dashboard, item);
        // Host.openNext gives the screen the menu item started.
        return Host.openNext();
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A dialog that has already closed gives null, so an assertEquals against expected text
        // fails instead of reading a stale message.
        return dialog.isShowing() ? dialog.getContentView().getText().toString() : null;
    }

    /** FCM gives the app its push token, as on a device */
    private void deliverPushToken(String token) {
        // The intent carries the FCM new-token action and targets OneEchoFirebaseMessagingService
        // explicitly, with the token under the "token" extra.
        app.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN").setClass(app,
                OneEchoFirebaseMessagingService.class).putExtra("token", token));
        // Settling lets the service's handling of the token run, including any device-info call,
        // before the test continues.
        Host.settle();
    }


    @Test
    public void helpSendsTheQuestionAndRefusesEmptyText() {
        // The first send has an empty field: it must show the "please enter" toast and record
        // nothing. Only the second send, with text, reaches the server.
        HelpActivity help = (HelpActivity) openFromMenu(dashboard(), R.id.layout_help);
        ((RippleView) help.findViewById(R.id.btnSend)).performClick();
        Host.settle();
        assertEquals(app.getString(R.string.valid_please_enter_question), ShadowToast.getTextOfLatestToast());
        assertTrue(server.helpQuestions().isEmpty());

        ((EditText) help.findViewById(R.id.et_question)).setText("How are coins counted?");
        ((RippleView) help.findViewById(R.id.btnSend)).performClick();
        Host.settle();
        // The server records each question as the sender's email, ": " and the text.
        assertEquals(Arrays.asList(EMPLOYEE + ": How are coins counted?"), server.helpQuestions());
        // Passing dialogText as the assertion message shows the actual text when the prefix check
        // fails.
        assertTrue(dialogText(), dialogText().startsWith("Thank you"));
    }

    @Test
    public void inviteSendsValidAddresses() {
        InviteFriendActivity invite = (InviteFriendActivity) openFromMenu(dashboard(), R.id.layout_invite_friends);
        ((EditText) invite.findViewById(R.id.inviteEmailsEditText)).setText("ann@rnf.example, bo@corp.example.org");
        ((RippleView) invite.findViewById(R.id.btnInvite)).performClick();
        Host.settle();
        // The input is split at the comma-and-space into two invitations, kept in input order and
        // recorded as "sender -> address". The thank-you dialog counts them: 2.
        assertEquals(Arrays.asList(EMPLOYEE + " -> ann@rnf.example", EMPLOYEE + " -> bo@corp.example.org"),
                server.invitations());
        assertEquals("Your 2 invitations have been sent", dialogText());
    }

    @Test
    public void inviteRefusesInvalidAddresses() {
        InviteFriendActivity invite = (InviteFriendActivity) openFromMenu(dashboard(), R.id.layout_invite_friends);
        ((RippleView) invite.findViewById(R.id.btnInvite)).performClick();
        Host.settle();
        assertEquals(app.getString(R.string.txt_invite_enter_emails), ShadowToast.getTextOfLatestToast());
        // Each string breaks the list a different way: a domain with no dot, an empty entry
        // between two commas, a digit in the last domain part, a space instead of a comma, and no
        // @ at all.
        for (String emails : new String[]{"ann@rnf", "ann@rnf.example,,bo@corp.example", "ann@rnf.c0m",
                "ann@rnf.example bo@corp.example", "ann.rnf.example"}) {
            ((EditText) invite.findViewById(R.id.inviteEmailsEditText)).setText(emails);
            ((RippleView) invite.findViewById(R.id.btnInvite)).performClick();
            Host.settle();
            // The input is the assertion message, so a failure names the string that was let
            // through.
            assertEquals(emails, app.getString(R.string.txt_invite_invalid_emails), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.invitations().isEmpty());
        // A single trailing comma passes the validator, unlike the empty entry inside the list
        // tested above.
        assertTrue(CommonMethods.isValidEmails("ann@rnf.example, bo@corp.example,"));
    }

    @Test
    public void whyElevateShowsItsInformation() {
        Activity why = openFromMenu(dashboard(), R.id.layout_why_elevate);
        assertEquals(WhyOneEchoActivity.class, why.getClass());
        // Host.describe of the screen must contain the why-Elevate string resource.
        assertTrue(Host.describe(why).contains(app.getString(R.string.txt_why_elevate_info)));
    }

    @Test
    public void logoutClearsTheUserAndReturnsToSignIn() {
        DashboardActivity dashboard = dashboard();
        deliverPushToken("token-emma");
        // The user id is read before logging out so the stored user row can be looked up
        // afterwards. The row stays, but its email must be null.
        int userId = new ActivityUtilities(app).getUserIdFromSharedPrefs();
        Activity next = openFromMenu(dashboard, R.id.layout_logout);
        // The server must have recorded a log-out for this user, and the app must return to
        // MainActivity with nobody logged in.
        assertTrue(server.loggedOut(EMPLOYEE));
        assertEquals(MainActivity.class, next.getClass());
        assertFalse(new ActivityUtilities(app).isUserLoggedIn());
        assertNull(new UsersRepo(app).getUserInfo(userId).getEmail());

        // the next user on the same install logs out too: the device's push token outlives the first log-out
        next = openFromMenu((DashboardActivity) signIn("sam@rnf.example", "Sam", true), R.id.layout_logout);
        assertTrue(server.loggedOut("sam@rnf.example"));
        assertEquals(MainActivity.class, next.getClass());

        // a device that FCM has given no push token logs out too
        DashboardActivity maya = (DashboardActivity) signIn("maya@rnf.example", "Maya", true);
        // saveFcmToeknInPrefs (name as it stands) is given null, so this log-out runs with no
        // stored push token.
        new ActivityUtilities(app).saveFcmToeknInPrefs(null);
        next = openFromMenu(maya, R.id.layout_logout);
        assertTrue(server.loggedOut("maya@rnf.example"));
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void failedLogoutIsShownOnTheDashboard() {
        DashboardActivity dashboard = dashboard();
        deliverPushToken("token-emma");
        // After reset the server refuses the log-out call. The dashboard then shows "Please sign
        // in again", the user stays logged in locally and no sign-in screen opens.
        server.reset(); // the server no longer knows the session
        tapMenu(dashboard, R.id.layout_logout);
        assertEquals("Please sign in again", dialogText());
        assertTrue(new ActivityUtilities(app).isUserLoggedIn());
        Activity next = Host.openNext();
        // This passes when no screen was started, or when the one started is not MainActivity.
        assertFalse(next != null && next instanceof MainActivity);
    }

    @Test
    public void deviceInfoThatFailedIsSentWhenTheNetworkReturns() {
        dashboard();
        // The push token arrives while offline, so the device-info call fails and exactly one
        // failed transaction is stored.
        setOnline(false);
        deliverPushToken("token-emma");
        assertEquals(1, new FailedTransactionRepo(app).getFailedTransactions().size());

        // setOnline(true) sends the connectivity broadcast. The stored transaction is replayed,
        // the server gets the token as device id and the queue empties.
        setOnline(true);
        assertEquals("token-emma", server.deviceInfo(EMPLOYEE).getDeviceId());
        assertTrue(new FailedTransactionRepo(app).getFailedTransactions().isEmpty());
    }

    private static String day(long millis) {
        // The app's last-check date is compared in this yyyy/MM/dd form, US locale (see the check
        // at 201).
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(millis));
    }

    /** The system runs the scheduled job, as it would once its time has come; the job is done when it returns */
    private static void runVersionCheckJob() {
        // The job service is created and onStartJob is called directly with null parameters. A
        // false return means the job asks for no further running time once it returns.
        assertFalse(Robolectric.buildService(VersionCheckJobService.class).create().get().onStartJob(null));
        // Settling lets the work the job started, such as the store query and the notification,
        // finish.
        Host.settle();
    }

    @Test
    public void versionIsCheckedOnceADayAndANewerOneAnnounced() {
        dashboard();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Signing in schedules the job under Utils.VERSION_CHECK_JOB_ID and records today as the
        // last check date.
        assertNotNull(scheduler.getPendingJob(Utils.VERSION_CHECK_JOB_ID));
        ActivityUtilities utilities = new ActivityUtilities(app);
        String today = day(System.currentTimeMillis());
        assertEquals(today, utilities.getAPP_VERSION_CHECK(app));

        AppStore.setLatestVersion("999.0");
        // The store now reports a newer version, but the check date is still today. So no
        // notification may appear.
        runVersionCheckJob(); // checked today already: the store is not asked
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // 86400000 ms is 24 × 60 × 60 × 1000, so the stored date becomes yesterday and the next
        // run must query the store.
        utilities.setAPP_VERSION_CHECK(app, day(System.currentTimeMillis() - 86400000L)); // a day later
        runVersionCheckJob();
        assertEquals(today, utilities.getAPP_VERSION_CHECK(app));
        // That run must set the date back to today, raise the update flag and post a notification.
        assertTrue(utilities.getAPP_UPDATE_AVAILABLE(app));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        // The intent saved in the notification's PendingIntent is opened as a dashboard. That
        // dashboard must show VersionUpdateFragment with the update message.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        DashboardActivity shown = Host.open(DashboardActivity.class, tapped);
        Fragment update = shown.getSupportFragmentManager().findFragmentByTag(VersionUpdateFragment.TAG);
        assertNotNull(update);
        assertEquals(app.getString(R.string.txtAppUpdateMesssage),
                ((TextView) update.getView().findViewById(R.id.versionUpdateMessageTextView)).getText().toString());
        // The job stays scheduled after it has run.
        assertNotNull(scheduler.getPendingJob(Utils.VERSION_CHECK_JOB_ID));
    }

    @Test
    public void sameVersionInTheStoreIsNotAnnounced() {
        // The flag starts true. With the store answering the installed version (null, from the
        // @After hook), GetLatestVersionService must clear it and post nothing.
        new ActivityUtilities(app).setAPP_UPDATE_AVAILABLE(app, true);
        app.startService(new Intent(app, GetLatestVersionService.class));
        Host.settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(new ActivityUtilities(app).getAPP_UPDATE_AVAILABLE(app));
    }

    @Test
    public void bootSchedulesTheVersionCheck() {
        // BOOT_COMPLETED alone schedules the version-check job, with nobody signed in.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(scheduler.getPendingJob(Utils.VERSION_CHECK_JOB_ID));
    }

    /** The user has spent the given seconds in the app, then presses Home */
    private void leaveAfter(int seconds) {
        // The foreground start time is written in "yyyy-MM-dd HH:mm:ss", default locale. For 90
        // seconds it becomes now minus 90000 ms.
        new ActivityUtilities(app).setAPP_FOREGROUND_TIME(app, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - seconds * 1000L)));
        // Home sends the app to the background, and the session time is posted from there.
        // Host.advance then moves the clock on by 1000 ms before the test checks.
        Host.home();
        Host.advance(1000);
    }

    @Test
    public void sessionTimeIsPostedWhenTheAppGoesToTheBackground() {
        dashboard();
        // the user closes the app and starts it again
        Host.closeAll();
        Host.open(SplashActivity.class, new Intent(app, SplashActivity.class));
        Host.advance(3000);
        Host.openNext();
        leaveAfter(90);
        assertEquals(1, server.sessionTimes(EMPLOYEE).size());
        int seconds = server.sessionTimes(EMPLOYEE).get(0);
        // Ninety to ninety-nine seconds allows for the time the test itself takes and for the
        // stored start time having whole-second precision.
        assertTrue("" + seconds, seconds >= 90 && seconds < 100);
    }

    @Test
    public void sessionTimeThatFailedIsReplayed() {
        dashboard();
        Host.closeAll();
        Host.open(SplashActivity.class, new Intent(app, SplashActivity.class));
        Host.advance(3000);
        Host.openNext();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes away without Host.networkChanged, unlike setOnline(false), so no
        // connectivity broadcast is sent. The post made on Home then fails.
        shadowOf(manager).setActiveNetworkInfo(null);
        leaveAfter(45);
        assertTrue(server.sessionTimes(EMPLOYEE).isEmpty());
        // Coming back online with the broadcast replays the stored session time. Only a lower
        // bound holds, because the replay happens later.
        setOnline(true);
        assertEquals(1, server.sessionTimes(EMPLOYEE).size());
        assertTrue(server.sessionTimes(EMPLOYEE).get(0) >= 45);
    }
}
