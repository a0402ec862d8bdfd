package com.miletra.rnfelevate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.android.vending.billing.InAppBillingService;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.mvp_pattern.OTP.activity.OTPActivity;
import com.miletra.rnfelevate.stubs.server.BackendServer;
import com.miletra.rnfelevate.stubs.start.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What every test of a job starts from: the backend stand-in with its seed data, no purchase, and the app as a
 * device runs it (stubs/start Host). signIn goes through the app's own sign-in screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String EMPLOYEE = "employee@rnf.example";
    protected static final String MANAGER = "manager@rnf.example";
    protected static final String MANAGER_PASSWORD = "console123";

    protected BackendServer server;
    protected Application app;

    @Before
    public void startHost() {
        server = BackendServer.start();
        server.reset();
        InAppBillingService.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in on the sign-in screen with the code the server mailed (a manager's web password), and returns the
     * screen that follows (the dashboard, or the subscription screen without a purchase).
     */
    protected Activity signIn(String email, String firstName, boolean subscribed) {
        MainActivity main = Host.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((EditText) main.findViewById(R.id.firstNameEditText)).setText(firstName);
        ((EditText) main.findViewById(R.id.lastNameEditText)).setText("Tester");
        ((EditText) main.findViewById(R.id.emailEditText)).setText(email);
        main.findViewById(R.id.btnSignIn).performClick();
        Host.settle();
        OTPActivity otp = (OTPActivity) Host.openNext();
        if (subscribed) {
            InAppBillingService.addPurchase("subscribe_yearly", String.valueOf(server.userId(email)));
        }
        ((EditText) otp.findViewById(R.id.otpTextInputEditText))
                .setText(MANAGER.equals(email) ? MANAGER_PASSWORD : server.lastOtp(email));
        ((RippleView) otp.findViewById(R.id.btn_done)).performClick();
        Host.settle();
        return Host.openNext();
    }
}
