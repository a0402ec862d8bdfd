package com.miletra.rnfelevate.stubs.start;

import android.app.Activity;
import android.content.Intent;

import com.miletra.rnfelevate.SplashActivity;
import com.miletra.rnfelevate.stubs.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (the host's part only, not app code): starts the backend stand-in, points the app at it,
 * starts SplashActivity as the launcher would, runs the services and the main looper as a device would, and
 * prints each screen it reaches. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        BackendServer server = BackendServer.start();
        try {
            System.out.println("backend stand-in at " + server.baseUrl());
            Activity screen = Host.open(SplashActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            System.out.println(Host.describe(screen));
            // Looper time moves only when advanced here, unlike a device's clock.
            Host.advance(3000);
            while ((screen = Host.openNext()) != null) {
                System.out.println(Host.describe(screen));
            }
        } finally {
            server.stop();
        }
    }
}
