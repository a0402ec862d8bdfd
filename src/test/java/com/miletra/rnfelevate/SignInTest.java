package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.OneEchoDbHelper;
import com.miletra.rnfelevate.mvp_pattern.OTP.activity.OTPActivity;
import com.miletra.rnfelevate.stubs.start.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2 and 4 of the sign-in: a new user signs up on MainActivity, the start routes an unverified user to the
 * one-time code and a verified user whose status is not joined to AlmostDoneActivity, which mails the
 * confirmation again and goes on once the server says the user has joined.
 */
public class SignInTest extends AppTestBase {
    /**
     * Only this address is used for signing up in these tests.
     */
    static final String NEW_USER = "nina@rnf.example";

    /** Opens the sign-in screen, fills it and presses "Sign in"; returns the sign-in screen */
    static MainActivity fillSignIn(String firstName, String lastName, String email) {
        // The method is static, so it takes the application from RuntimeEnvironment rather than
        // the test's field.
        return fill(Host.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)),
                firstName, lastName, email);
    }

    static MainActivity fill(MainActivity main, String firstName, String lastName, String email) {
        ((EditText) main.findViewById(R.id.firstNameEditText)).setText(firstName);
        ((EditText) main.findViewById(R.id.lastNameEditText)).setText(lastName);
        ((EditText) main.findViewById(R.id.emailEditText)).setText(email);
        main.findViewById(R.id.btnSignIn).performClick();
        Host.settle();
        return main;
    }

    /** Signs up on the sign-in screen and returns the one-time code screen that follows */
    static OTPActivity signUp(String email) {
        fillSignIn("Nina", "Newman", email);
        // The cast holds only if the code screen is the next one started after sign-up.
        return (OTPActivity) Host.openNext();
    }

    /** Enters the code on the one-time code screen and presses "Done" */
    static void enterCode(OTPActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.otpTextInputEditText)).setText(code);
        ((RippleView) otp.findViewById(R.id.btn_done)).performClick();
        Host.settle();
    }

    /** The message of the alert shown last */
    static String alert() {
        // The latest dialog must be a MaterialDialog, otherwise the cast fails.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    static int count(String sql) {
        // The database is the shared helper instance; only the cursor is closed here.
        try (Cursor c = OneEchoDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery(sql, null)) {
            // The SQL must return a row whose first column is a number, as count(*) always does.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static Activity start() {
        Host.open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Runs the clock 3000 ms so the splash moves on to the screen it routes to.
        Host.advance(3000);
        return Host.openNext();
    }

    @Test
    public void signUpKeepsTheSessionAndOpensTheCodeScreen() {
        OTPActivity otp = signUp(NEW_USER);

        ActivityUtilities prefs = new ActivityUtilities(app);
        int userId = server.userId(NEW_USER);
        assertTrue(userId > 0);
        assertTrue(prefs.isUserLoggedIn());
        assertEquals(userId, prefs.getUserIdFromSharedPrefs());
        assertEquals("employee", prefs.getUserRoleFromSharedPrefs());
        // A new user is pending until the server says the user has joined.
        assertEquals("pending", prefs.getUserStatusFromSharedPrefs());
        assertFalse(prefs.getOTPVerified());
        // Exactly one local row, so the sign-up stored the user once.
        assertEquals(1, count("select count(*) from users where email = '" + NEW_USER + "'"));
        assertEquals(app.getString(R.string.text_title_otp), ((TextView) otp.findViewById(R.id.headerText)).getText());
    }

    @Test
    public void signUpRefusesEmptyFieldsAndMalformedEmail() {
        // A last name of spaces only counts as an empty field.
        MainActivity main = fillSignIn("Nina", "  ", NEW_USER);
        assertEquals(app.getString(R.string.txt_main_error_blank_fields),
                ((TextView) main.findViewById(R.id.errorTextView)).getText().toString());

        // This address has no dot after the @ and is refused as malformed.
        main = fillSignIn("Nina", "Newman", "nina@rnf");
        assertEquals(app.getString(R.string.txt_main_error_invalid_email),
                ((TextView) main.findViewById(R.id.errorTextView)).getText().toString());
        // No screen starts and the server never hears of the address, since 0 means no such user.
        assertNull(Host.openNext());
        assertEquals(0, server.userId("nina@rnf"));
        assertFalse(new ActivityUtilities(app).isUserLoggedIn());
    }

    @Test
    public void startRoutesUnverifiedAndNotJoinedUsers() {
        signUp(NEW_USER);
        assertEquals(OTPActivity.class, start().getClass());

        // the code is entered, and the app is closed before the dashboard shows
        enterCode((OTPActivity) Host.current(), server.lastOtp(NEW_USER));
        // The dashboard is only asked for here; it is never opened, standing for the app closed
        // before it shows.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Verified but still pending, the user is now routed to AlmostDoneActivity instead.
        Activity next = start();
        assertEquals(AlmostDoneActivity.class, next.getClass());
        assertEquals(NEW_USER, next.getIntent().getStringExtra("parent_email"));

        // the server says the user has joined (the code confirmed the address): the user goes on
        ((RippleView) next.findViewById(R.id.btnContinue)).performClick();
        Host.settle();
        assertEquals(DashboardActivity.class, Host.openNext().getClass());
        assertEquals("joined", new ActivityUtilities(app).getUserStatusFromSharedPrefs());
    }

    @Test
    public void almostDoneMailsAgainAndGoesOnOnceJoined() throws Exception {
        signUp(NEW_USER);
        // Each mail carries a new link, so the first one is kept to compare with the link sent
        // again.
        String firstLink = server.confirmationLink(NEW_USER);
        Intent intent = new Intent(app, AlmostDoneActivity.class).putExtra("parent_email", NEW_USER);
        AlmostDoneActivity almostDone = Host.open(AlmostDoneActivity.class, intent);

        ((RippleView) almostDone.findViewById(R.id.btnResendMail)).performClick();
        Host.settle();
        assertEquals("The confirmation mail has been sent again to " + NEW_USER, alert());
        String link = server.confirmationLink(NEW_USER);
        assertFalse(link.equals(firstLink));

        ((RippleView) almostDone.findViewById(R.id.btnContinue)).performClick();
        Host.settle();
        // Before the link is opened the server says the user has not joined, so no screen starts.
        assertEquals(app.getString(R.string.txt_almost_done_not_confirmed), alert());
        assertNull(Host.openNext());

        // the user opens the link of the mail
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
        ((RippleView) almostDone.findViewById(R.id.btnContinue)).performClick();
        Host.settle();
        // Joined but never verified by the code, the user goes to the code screen.
        assertEquals(OTPActivity.class, Host.openNext().getClass());
    }
}
