package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Intent;

import com.miletra.rnfelevate.stubs.start.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The start: SplashActivity routes a new user to the sign-in screen and a signed-in, verified user to the dashboard.
 */
public class StartTest extends AppTestBase {

    @Test
    public void newUserIsRoutedToSignIn() {
        Host.open(SplashActivity.class, new Intent(app, SplashActivity.class));
        // With no session, 3000 ms of splash is expected to lead to the sign-in screen.
        Host.advance(3000);
        assertEquals(MainActivity.class, Host.openNext().getClass());
    }

    @Test
    public void verifiedUserIsRoutedToDashboard() {
        // A signed-in, verified employee starts on the dashboard.
        assertEquals(DashboardActivity.class, signIn(EMPLOYEE, "Emma", true).getClass());
        Host.open(SplashActivity.class, new Intent(app, SplashActivity.class));
        Host.advance(3000);
        Activity next = Host.openNext();
        assertEquals(DashboardActivity.class, next.getClass());
    }
}
