package com.miletra.rnfelevate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.android.vending.billing.InAppBillingService;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.mvp_pattern.OTP.activity.OTPActivity;
import com.miletra.rnfelevate.stubs.server.BackendServer;
import com.miletra.rnfelevate.stubs.start.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of a job starts from: the backend stand-in with its seed data, no purchase, and the app as a
 * device runs it (stubs/start Host). signIn goes through the app's own sign-in screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String EMPLOYEE = "employee@rnf.example";
    protected static final String MANAGER = "manager@rnf.example";
    /**
     * A manager signs in with this web password instead of a mailed code; see signIn.
     */
    protected static final String MANAGER_PASSWORD = "console123";

    protected BackendServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // Order matters. Screens of the last test close first, then statics reset, then the server
        // starts.
        Host.closeAll();
        freshProcess();
        server = BackendServer.start();
        // Late calls from the previous test land here, before the reset, so they cannot leak into
        // this test's data.
        Host.settle(); // calls an earlier test left on their way land before the server is reset
        server.reset();
        // Clears purchases, so a user is unsubscribed unless signIn adds one.
        InAppBillingService.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric keeps static fields between tests, where a device starts a new process: the local broadcast
     * manager (with the receivers of earlier tests' screens) and the app's own counters and modes start afresh.
     */
    private static void freshProcess() throws Exception {
        // Nulling the singleton makes the next getInstance build a manager with no receivers.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        for (Class<?> type : new Class<?>[]{BaseActivity.class, OneEchoFirebaseMessagingService.class, Constants.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final primitives are reset: booleans to false, the rest to 0.
                // Object fields keep their values.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0);
                }
            }
        }
    }

    /**
     * The device loses or finds its network: the connectivity broadcast goes out as Android sends it.
     */
    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when online; no active network at all when offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Without this broadcast the app would not learn of the change.
        Host.networkChanged();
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
            // The purchase is keyed by the server's user id as text and added before the code is
            // entered, so the app finds it right after sign-in.
            InAppBillingService.addPurchase("subscribe_yearly", String.valueOf(server.userId(email)));
        }
        ((EditText) otp.findViewById(R.id.otpTextInputEditText))
                .setText(MANAGER.equals(email) ? MANAGER_PASSWORD : server.lastOtp(email));
        ((RippleView) otp.findViewById(R.id.btn_done)).performClick();
        Host.settle();
        return Host.openNext();
    }
}
