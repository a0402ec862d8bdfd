package com.miletra.rnfelevate.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.custom.ZoomImageView;
import com.miletra.rnfelevate.db.OneEchoDbHelper;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.ISetUserData;
import com.miletra.rnfelevate.model.Team;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.services.VersionCheckJobService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the screens and services: network state, alert dialogs, web views, images and files,
 * the user's record, the scheduled version check and the removal of the user's data.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Scheduling again with this id replaces the pending job instead of adding a second one.
     */
    public static final int VERSION_CHECK_JOB_ID = 1001;

    private static final String DIALOG_FONT = "Helvetica_Neue_CE_55_Roman.ttf";
    private static final String REGULAR_FONT = "fonts/Helvetica_Neue_CE_55_Roman.ttf";
    private static final String MEDIA_DIRECTORY = "RNF Elevate";

    /**
     * @param context any context
     * @return true when the device has a connected network
     */
    public static boolean getConnectionState(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // A network that is still connecting counts as offline.
            isConnected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            // A failure also counts as offline.
            Log.e(TAG, "getConnectionState: " + e.getMessage());
        }
        return isConnected;
    }

    /**
     * Shows a message with an OK button that closes it
     */
    public static void showAlertDialog(Context context, String message) {
        showAlertDialog(context, message, null);
    }

    /**
     * Shows a message with an OK button; the callback, if any, runs when it is pressed
     */
    public static void showAlertDialog(Context context, String message, MaterialDialog.SingleButtonCallback callback) {
        // A null or finishing activity gets no dialog, since showing one on a closing window would
        // throw.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .typeface(DIALOG_FONT, DIALOG_FONT)
                    .content(message)
                    .positiveText(R.string.ok);
            if (callback != null) {
                builder.onPositive(callback);
            }
            builder.show();
        } catch (Exception e) {
            Log.e(TAG, "showAlertDialog: " + e.getMessage());
        }
    }

    /**
     * Shows a question with OK, which runs the callback, and Cancel, which only closes it
     */
    public static void showAlertDialogWithCancel(Context context, String message,
                                                 MaterialDialog.SingleButtonCallback callback) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            new MaterialDialog.Builder(context)
                    .typeface(DIALOG_FONT, DIALOG_FONT)
                    .content(message)
                    .positiveText(R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive(callback)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            Log.e(TAG, "showAlertDialogWithCancel: " + e.getMessage());
        }
    }

    /**
     * Logs an error of the billing service and tells the user
     */
    public static void complain(Activity activity, String message) {
        Log.e(TAG, "**** Error: " + message);
        showAlertDialog(activity, "Error: " + message);
    }

    /**
     * Shows a field's value without letting it be edited
     */
    public static void disableView(View view) {
        // All four are needed so that the field takes no focus or keyboard and ignores taps.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setClickable(false);
        view.setEnabled(false);
    }

    /**
     * @return the installed version name of the app
     */
    public static String getAppVersion() {
        // Stays empty when the package information can't be read.
        String version = "";
        try {
            Context context = AdeptAndroid.getInstance();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            Log.e(TAG, "getAppVersion: " + e.getMessage());
        }
        return version;
    }

    /**
     * @param path a file path or uri
     * @return the extension of its file name without the dot, or an empty string
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment counts, so a dot in a folder name is ignored. "a.b/c" gives
        // an empty string and "x.tar.gz" gives "gz".
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        int dotIndex = fileName.lastIndexOf('.');
        return dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
    }

    /**
     * @param type MEDIA_TYPE_IMAGE
     * @return a new file in the pictures directory for the camera to write, or null
     */
    public static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                MEDIA_DIRECTORY);
        // The folder is made on first use, even when the type check below then returns null.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e(TAG, "failed to create directory " + mediaStorageDir);
            return null;
        }
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        // The name has a resolution of one second, so two calls within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * @param type MEDIA_TYPE_IMAGE
     * @return the uri of a new file for the camera to write, or null
     */
    public static Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file != null ? Uri.fromFile(file) : null;
    }

    /**
     * @param uri     an image picked from the gallery
     * @param context any context
     * @return the image's file path, or null when it can't be found
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path. Other uris are looked up in the MediaStore DATA
        // column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Log.e(TAG, "getRealPathFromURI: " + e.getMessage());
        } finally {
            // The cursor is closed on every path, including failures.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * @return the regular font of the app's texts
     */
    public static Typeface getRegularFont(Context context) {
        // Falls back to the default typeface when the asset can't be loaded.
        Typeface typeface = Typeface.DEFAULT;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), REGULAR_FONT);
        } catch (Exception e) {
            Log.e(TAG, "getRegularFont: " + e.getMessage());
        }
        return typeface;
    }

    /**
     * @return the class name of the activity on top of the app's task, or null
     */
    public static String getTopActivity(Context context) {
        String topActivity = null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Since Android 5.0 this lists only the caller's own tasks, so it names the app's top
            // activity.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                topActivity = tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            Log.e(TAG, "getTopActivity: " + e.getMessage());
        }
        Log.d(TAG, "top activity: " + topActivity);
        return topActivity;
    }

    /**
     * Hands the signed-in user's record to the listener
     */
    public static void getUserDetails(Context context, ISetUserData listener) {
        ActivityUtilities utilities = new ActivityUtilities(context);
        // Reads the database on the calling thread and calls the listener before returning.
        User user = new UsersRepo(context).getUserInfo(utilities.getUserIdFromSharedPrefs());
        listener.setUserData(user);
    }

    /**
     * @return the team of the signed-in user, or null when there is no user
     */
    public static Team getUserTeamIdFromUserTable(Context context) {
        return new UsersRepo(context).getUserTeamData();
    }

    /**
     * @return true when one of the app's screens is in the foreground
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the process named after the package counts; another process of the app does not.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes everything kept for the signed-in user: the preferences, the rows of every table and the
     * notifications
     */
    public static void removeAllUserData(Context context) {
        // the FCM token belongs to the device, not to the user: FCM gives it once per install
        ActivityUtilities utilities = new ActivityUtilities(context);
        // Read before the preferences are cleared and written back after; in any other order the
        // token would be lost.
        String fcmToken = utilities.getFcmTokenFromSharedPrefs();
        ActivityUtilities.clearAllPrefData(context);
        utilities.saveFcmToeknInPrefs(fcmToken);
        try {
            SQLiteDatabase db = OneEchoDbHelper.getInstance(context).getWritableDatabase();
            // Every table is emptied but kept. A failing delete ends the loop and leaves the later
            // tables as they were; the notifications are still cancelled.
            for (String table : OneEchoDbHelper.getTableNames()) {
                db.delete(table, null, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "removeAllUserData: " + e.getMessage());
        }
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            Log.e(TAG, "removeAllUserData: " + e.getMessage());
        }
        // The in-memory survey list is cleared too, so none of this user's surveys stay in memory.
        if (AdeptAndroid.getInstance() != null) {
            AdeptAndroid.getInstance().listSurveyDetails.clear();
        }
    }

    /**
     * Schedules the version check to run once a day, when the device is online
     */
    public static void scheduleJob(Context context) {
        try {
            ComponentName serviceComponent = new ComponentName(context, VersionCheckJobService.class);
            // This is a one-time job. It runs once, between 24 and 25 hours from now, when any
            // network is up; at the 25-hour deadline it runs even offline. A later day's check
            // needs another call.
            JobInfo jobInfo = new JobInfo.Builder(VERSION_CHECK_JOB_ID, serviceComponent)
                    .setMinimumLatency(TimeUnit.DAYS.toMillis(1))
                    .setOverrideDeadline(TimeUnit.DAYS.toMillis(1) + TimeUnit.HOURS.toMillis(1))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        } catch (Exception e) {
            Log.e(TAG, "scheduleJob: " + e.getMessage());
        }
    }

    /**
     * Sets the text size of a web view after the size of the screen
     */
    public static void setFontSizeOfWebView(Context context, WebSettings webSettings) {
        // The mask keeps only the size bucket. Large and xlarge screens get 20; small, normal and
        // undefined sizes get 16.
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            webSettings.setDefaultFontSize(20);
        } else {
            webSettings.setDefaultFontSize(16);
        }
    }

    /**
     * Sets a web view up to show a plain text: no background, no scroll bars, the text wrapped to its width
     */
    public static void setWebViewAttributes(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // Used for text that is loaded without its own charset.
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    /**
     * Sets the colour of the text a web view shows, once its page is loaded
     *
     * @param color a CSS colour, such as "white"
     */
    public static void setWebViewColor(WebView webView, final String color) {
        // Needed for the javascript: url below to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces any WebViewClient the view had before.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page. The colour is put into the script as is, so it
                // must not contain a single quote.
                view.loadUrl("javascript:document.body.style.setProperty('color', '" + color + "');");
            }
        });
    }

    /**
     * Opens the image in a dialog where it can be zoomed
     */
    public static void showPopupImage(Activity activity, Drawable drawable) {
        if (activity == null || activity.isFinishing() || drawable == null) {
            return;
        }
        try {
            View layout = LayoutInflater.from(activity).inflate(R.layout.layout_popup_image_zoom, null);
            ZoomImageView image = (ZoomImageView) layout.findViewById(R.id.expanded_image);
            // A fresh drawable from the constant state lets the zoom view change its bounds
            // without touching the view the image came from.
            Drawable.ConstantState state = drawable.getConstantState();
            image.setImageDrawable(state != null ? state.newDrawable() : drawable);

            final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.CustomDialog)
                    .setView(layout)
                    .show();
            ImageButton imageButton = (ImageButton) layout.findViewById(R.id.btnCross);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "showPopupImage: " + e.getMessage());
        }
    }

    /**
     * Logs where the app's database is, for debugging
     */
    public static void showDebugDBAddressLog(Context context) {
        Log.d(TAG, "database: " + context.getDatabasePath(OneEchoDbHelper.DATABASE_NAME).getAbsolutePath());
    }

    /**
     * @return the bitmap as a JPEG of the highest quality
     */
    public static byte[] BitmapHighToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // 100 is the top of the 0 to 100 quality scale. JPEG keeps no transparency, so transparent
        // pixels turn opaque.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
