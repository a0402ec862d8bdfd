/*
 * Drives the one-time-code screen through its views and checks the outcome in three places: the
 * screen opened next, the verified flag read through ActivityUtilities, and the local questions
 * table. Each test reaches the code screen through helpers shared with SignInTest, reads the code
 * the test server last issued for the address, and types it in. A blank, wrong or resent code must
 * leave the flag false and start no screen, and the blank and wrong cases must also leave the
 * table empty. The last test edits the stored questions between two sign-ins to check how the
 * second sign-in reconciles them with the server.
 */
package com.miletra.rnfelevate;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.db.OneEchoDbHelper;
import com.miletra.rnfelevate.mvp_pattern.OTP.activity.OTPActivity;
import com.miletra.rnfelevate.stubs.start.Host;

import org.junit.Test;

import static com.miletra.rnfelevate.SignInTest.NEW_USER;
import static com.miletra.rnfelevate.SignInTest.alert;
import static com.miletra.rnfelevate.SignInTest.count;
import static com.miletra.rnfelevate.SignInTest.enterCode;
import static com.miletra.rnfelevate.SignInTest.fill;
import static com.miletra.rnfelevate.SignInTest.signUp;
import static com.miletra.rnfelevate.SignInTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3 of the sign-in: the one-time code on OTPActivity lets the user in, syncs the questions
 * (SyncQuestionsDataIntoDb, GetSubScribedQuestions) and opens the dashboard; an empty or wrong code and a resend
 * do not.
 */
public class OtpTest extends AppTestBase {
    /**
     * Counts every stored question; the other queries append an alias or a where clause to it, so
     * it has to end with the table name.
     */
    private static final String QUESTIONS = "select count(*) from questions_table";
    /**
     * Counts stored questions with no row in question_options; a sync must keep this at zero, so
     * every question arrives with its options.
     */
    private static final String QUESTIONS_WITHOUT_OPTIONS = QUESTIONS
            + " q where not exists (select 1 from question_options o where o.questionId = q.questionId)";

    /**
     * Reads the inline error under the code field, which is separate from the alert a rejected
     * code raises.
     */
    private static String error(OTPActivity otp) {
        return ((TextView) otp.findViewById(R.id.otpErrorTextView)).getText().toString();
    }

    @Test
    public void newUserFromTheStartEntersTheCodeAndGetsQuestions() {
        fill((MainActivity) start(), "Nina", "Newman", NEW_USER);
        OTPActivity otp = (OTPActivity) Host.openNext();
        // Nothing has been synced before the code is entered, so the non-zero count afterwards
        // ties the sync to the verification.
        assertEquals(0, count(QUESTIONS));

        enterCode(otp, server.lastOtp(NEW_USER));
        assertEquals(DashboardActivity.class, Host.openNext().getClass());
        // The flag is read through a new ActivityUtilities, not through the activity's own state.
        assertTrue(new ActivityUtilities(app).getOTPVerified());
        assertTrue(count(QUESTIONS) > 0);
        assertEquals(0, count(QUESTIONS_WITHOUT_OPTIONS));
    }

    @Test
    public void emptyOrWrongCodeDoesNotLetIn() {
        OTPActivity otp = signUp(NEW_USER);
        // A lone space has to count as blank: the inline message is expected, not the server's
        // rejection.
        enterCode(otp, " ");
        assertEquals(app.getString(R.string.error_otp_blank), error(otp));

        String code = server.lastOtp(NEW_USER);
        // Picks a six-digit code that cannot equal the real one: if the issued code happens to be
        // 000000, 111111 is sent instead.
        enterCode(otp, code.equals("000000") ? "111111" : "000000");
        assertEquals("The code you entered is not valid. Please check your e-mail and try again.", alert());
        // A null result from openNext means no further screen was started.
        assertNull(Host.openNext());
        assertFalse(new ActivityUtilities(app).getOTPVerified());
        // A rejected code must not start the question sync either.
        assertEquals(0, count(QUESTIONS));

        // a manager is asked for the web console password
        OTPActivity console = signUp(MANAGER);
        enterCode(console, "");
        // The same screen, reached as MANAGER, answers an empty string with its own blank-field
        // message.
        assertEquals(app.getString(R.string.error_console_blank), error(console));
    }

    @Test
    public void resendMailsANewCodeWithoutLettingIn() {
        OTPActivity otp = signUp(NEW_USER);
        String oldCode = server.lastOtp(NEW_USER);

        otp.findViewById(R.id.tv_resend_mail).performClick();
        // Lets the resend request finish before its alert and the server are checked.
        Host.settle();
        assertEquals("A new code has been sent to " + NEW_USER, alert());
        assertNull(Host.openNext());
        assertFalse(new ActivityUtilities(app).getOTPVerified());
        String newCode = server.lastOtp(NEW_USER);
        // The resend must issue a fresh code rather than mail the old one again; the next step
        // shows the new code is accepted.
        assertNotEquals(oldCode, newCode);

        enterCode(otp, newCode);
        assertEquals(DashboardActivity.class, Host.openNext().getClass());
    }

    @Test
    public void nextSignInDropsUnsubscribedAndFetchesMissingQuestions() {
        signIn(EMPLOYEE, "Emma", true);
        // Baseline taken after a full first sync.
        int stored = count(QUESTIONS);
        // since then question 102 was lost and an unsubscribed question 999 is kept
        SQLiteDatabase db = OneEchoDbHelper.getInstance(app).getWritableDatabase();
        db.execSQL("delete from questions_table where questionId = 102");
        // Row 999 copies the newest syncDate so it looks as fresh as the synced rows, and it has
        // no options.
        db.execSQL("insert into questions_table (questionId, syncDate) select 999, max(syncDate) from questions_table");

        signIn(EMPLOYEE, "Emma", true);
        assertEquals(0, count(QUESTIONS + " where questionId = 999"));
        assertEquals(1, count(QUESTIONS + " where questionId = 102"));
        // The total matches the baseline because 102 came back and 999 went, a net change of zero.
        assertEquals(stored, count(QUESTIONS));
        // With 999 removed, no stored question is left without options.
        assertEquals(0, count(QUESTIONS_WITHOUT_OPTIONS));
    }
}
