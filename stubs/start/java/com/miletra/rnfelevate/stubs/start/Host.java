package com.miletra.rnfelevate.stubs.start;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.miletra.rnfelevate.ws.ServiceGenerator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's part (not app code): what Android itself does and Robolectric does not do by itself.
 * It runs each started service, lets the main looper, AsyncTasks and network calls finish, starts the activity
 * the app asked for, and tells which screen is shown. Used by the start example and by the tests.
 */
public final class Host {
    private static ActivityController<? extends Activity> current;
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static Application fcmRegistered;
    private static final Set<BroadcastReceiver> manifestReceivers = new HashSet<>();

    private Host() {
    }

    /**
     * Starts an activity as the launcher or the previous screen would, pausing and stopping the screen shown now.
     */
    public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        ActivityController<? extends Activity> previous = current;
        if (previous != null && !previous.get().isDestroyed()) {
            previous.pause();
        }
        installPlayStore();
        registerWithFcm();
        List<ActivityController<? extends Activity>> cleared = new ArrayList<>();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            cleared.addAll(stack);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == activityClass) {
                    cleared.addAll(stack.subList(i, stack.size()));
                    break;
                }
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        current = controller;
        leave(previous);
        for (ActivityController<? extends Activity> screen : cleared) {
            close(screen);
        }
        stack.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Every screen of the app is closed, as when the user swipes the app away (or a test ends).
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(stack)) {
            close(screen);
        }
        current = null;
    }

    private static void close(ActivityController<? extends Activity> screen) {
        stack.remove(screen);
        try {
            if (!screen.get().isDestroyed()) {
                screen.get().finish();
                screen.pause().stop().destroy();
            }
        } catch (RuntimeException e) {
            // a screen of an earlier test, whose application is gone
        }
    }

    /**
     * Starts the next activity the app asked for, if any, and returns it.
     */
    @SuppressWarnings("unchecked")
    public static Activity openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every intent without a component is skipped, even an implicit one an activity of this
        // app would answer, which Android would resolve and start.
        while (intent != null && intent.getComponent() == null) {
            // an activity of another app (the Play Store's purchase screen, a browser): not this app's
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity shown now.
     */
    public static Activity current() {
        return current == null ? null : current.get();
    }

    /**
     * The device has the Play Store: its billing service (the stand-in) answers the app's bindService.
     */
    public static void installPlayStore() {
        InAppBillingService billing = Robolectric.setupService(InAppBillingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                billing.onBind(null));
    }

    /**
     * FCM gives each installed app a token once, soon after it first starts: the host delivers it to the app's
     * messaging service (through the FCM stand-in), as the Play services would. The receivers the app has then are
     * those of its manifest.
     */
    private static void registerWithFcm() {
        Application app = RuntimeEnvironment.getApplication();
        if (fcmRegistered == app) {
            return;
        }
        fcmRegistered = app;
        manifestReceivers.clear();
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            manifestReceivers.add(receiver.getBroadcastReceiver());
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info != null) {
            runService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setClassName(info.serviceInfo.packageName, info.serviceInfo.name)
                    .putExtra("token", UUID.randomUUID().toString()));
        }
    }

    /**
     * The device's network came or went. Robolectric would tell both the receiver of the manifest and the one the
     * dashboard registers at run time; a device tells one of them (the manifest's before Android 7, the run-time
     * one after): the host tells the manifest's, so that each change is handled once, whatever screen is shown.
     */
    public static void networkChanged() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (manifestReceivers.contains(receiver.getBroadcastReceiver())
                    && receiver.getIntentFilter().matchAction(intent.getAction())) {
                receiver.getBroadcastReceiver().onReceive(receiver.getContext(), intent);
            }
        }
        settle();
    }

    /**
     * The user presses Home: the screen shown is paused and stopped.
     */
    public static void home() {
        current.pause().stop();
    }

    /**
     * Lets time pass on the main looper (Handler.postDelayed), then settles.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    /**
     * Runs the main looper, the started services, AsyncTasks and network calls until nothing is left to do.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = runStartedServices() | networkBusy() | asyncBusy();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs every service the app started, as the system would, until none is left.
     */
    public static boolean runStartedServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ran = true;
            runService(intent);
        }
        return ran;
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        if (intent.getComponent() == null && intent.getPackage() != null
                && !intent.getPackage().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return; // another app's service (the Play Store's billing, bound by the host's stand-in)
        }
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (info == null) {
                System.out.println("[Host] no service answers " + intent);
                return;
            }
            intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        try {
            Class<?> serviceClass = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(serviceClass)) {
                // Unlike Android, which runs onHandleIntent on a worker thread and then stops the
                // service, this calls it on the calling thread and never destroys the service.
                IntentService service = Robolectric.buildIntentService((Class<IntentService>) serviceClass, intent)
                        .create().get();
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                // A new service object is created for each start and is never destroyed; Android
                // creates a running service once and only calls onStartCommand on it again.
                Robolectric.buildService((Class<Service>) serviceClass, intent).create().startCommand(0, 1);
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("service failed: " + intent, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean networkBusy() {
        try {
            Field field = ServiceGenerator.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            OkHttpClient client = ((OkHttpClient.Builder) field.get(null)).build();
            return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean asyncBusy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /**
     * The screen as a person sees it: the activity's name and its visible texts.
     */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return "[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void leave(ActivityController<? extends Activity> previous) {
        if (previous != null && !previous.get().isDestroyed()) {
            previous.stop();
            if (previous.get().isFinishing()) {
                close(previous);
            }
        }
    }
}
