/*
 * Static helpers shared across the app: joining and validating strings, formatting local, UTC and
 * server-zone timestamps, checking video types against their URLs and building player URLs,
 * posting and clearing notifications, checking services and permissions, and copying survey and
 * question-option data into the local repositories. Session timing is a pair of calls:
 * saveSessionTime stores the current local time in ActivityUtilities, and getTimeInSeconds later
 * reads it back and turns it into elapsed seconds. Thumbnail extraction is the one instance-level
 * path: getThumbNailFromURL(String, ISetThumbnail) stores the callback and starts an inner
 * AsyncTask. That task fills the instance's bitmap field on a worker thread and hands the bitmap
 * to the callback on the main thread.
 */
package com.miletra.rnfelevate.common;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.DashboardActivity;
import com.miletra.rnfelevate.OneEchoFirebaseMessagingService;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.db.QuestionOptionRepo;
import com.miletra.rnfelevate.db.SurveyOptionRepo;
import com.miletra.rnfelevate.db.SurveyQuestionRepo;
import com.miletra.rnfelevate.db.SurveyRepo;
import com.miletra.rnfelevate.interfaces.IActionUpdate;
import com.miletra.rnfelevate.interfaces.ISetThumbnail;
import com.miletra.rnfelevate.model.AnswerBean;
import com.miletra.rnfelevate.model.Category;
import com.miletra.rnfelevate.ws.model.OptionsBeanSurvey;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonMethods {

    private static final String TAG = "CommonMethods";

    /**
     * Callback read by the inner task's onPostExecute; a second call to getThumbNailFromURL on the
     * same instance replaces it, so a task that is still pending reports to the newer receiver.
     */
    ISetThumbnail mThumbnail;

    /**
     * Last frame extracted by the inner task; the next run on the same instance recycles it first,
     * so a receiver still holding the previous bitmap sees it recycled.
     */
    Bitmap mBitmapImage = null;

    /**
     * Appends each name followed by a comma, then shortens the builder by one to drop the final
     * comma, e.g. ["a","b"] gives "a,b," then "a,b"; an empty list gives "", and a null list
     * throws inside the try, is logged and also gives "".
     */
    public static String convertTagsArrayIntoTags(ArrayList<String> arrayList) {
        StringBuilder strTags = new StringBuilder();
        try {
            for (String name : arrayList) {
                strTags.append(name).append(",");
            }
            if (strTags.length() > 0) {
                strTags.setLength(strTags.length() - 1);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return strTags.toString();
    }

    public static String getGMTTime() {
        // The formatter's own zone must be set because Calendar.getTime() is a zone-free instant;
        // without the setTimeZone call below, the text would be in the device zone.
        TimeZone gmtZone = TimeZone.getTimeZone("UTC");
        Calendar currentGMT = Calendar.getInstance(gmtZone);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(gmtZone);
        return sdf.format(currentGMT.getTime());
    }

    /**
     * Trims before comparing, so whitespace-only text is rejected, and "N/A" is rejected in any
     * letter case, e.g. "n/a".
     */
    public static boolean isValidStringContent(String value) {
        if (value != null && !value.trim().equalsIgnoreCase("") && !value.trim().equalsIgnoreCase("N/A")) {
            return true;
        }
        return false;
    }

    public static boolean isValidVideoType(String value) {
        // Accepts both the display spellings and the combined "youtube?youtu.be" form that
        // getVideoType produces, all compared without regard to case.
        if (value != null && !value.trim().equalsIgnoreCase("") &&
                (value.toLowerCase().equalsIgnoreCase("Twitch") ||
                        value.toLowerCase().equalsIgnoreCase("Vimeo") ||
                        value.toLowerCase().equalsIgnoreCase("DailyMotion") ||
                        value.toLowerCase().equalsIgnoreCase("ThirdParty") ||
                        value.toLowerCase().equalsIgnoreCase("YouTube") ||
                        value.toLowerCase().equalsIgnoreCase("YouTu.be") ||
                        value.toLowerCase().equalsIgnoreCase("YouTube?YouTu.be")
                )
        ) {
            return true;
        }
        return false;
    }

    /**
     * A null videoType throws before any check, because the first call on it is outside the try.
     */
    public static boolean isValidVideoTypeURLMatch(String videoType, String url) {
        boolean isValid = false;
        // Third-party videos are judged only by the file suffix of the URL, not by its host.
        if (videoType.toLowerCase().equalsIgnoreCase("ThirdParty")) {
            if (url.toLowerCase().endsWith("3gp") || url.toLowerCase().endsWith("mp4")) {
                isValid = true;
            }
        } else {
            if (videoType.equalsIgnoreCase("YouTube") ||
                    videoType.equalsIgnoreCase("YouTu.be")) {
                videoType = getVideoType(videoType);
            }
            // Malformed URLs and hosts that cannot be read end up in the catch and leave the
            // result false.
            try {
                URL videoUrl = new URL(url);
                String host = videoUrl.getHost().toLowerCase();
                if (host.contains(videoType.toLowerCase())) {
                    isValid = true;
                } else if (host.contains("YouTu.be".toLowerCase()) ||
                        host.contains("YouTube".toLowerCase())) {
                    // split takes a regex in which "?" is a quantifier, so it is quoted. Example:
                    // type "youtube?youtu.be" with host "youtu.be" fails the whole-string check,
                    // splits into "youtube" and "youtu.be", and matches on the second part.
                    String ytVideoType[] = videoType.split(Pattern.quote("?"));
                    for (String youtubeVideoType : ytVideoType) {
                        if (host.contains(youtubeVideoType)) {
                            isValid = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return isValid;
    }

    public static boolean isValidVideoUrl(String url) {
        boolean isValid = false;
        // This is a plain, case-insensitive suffix check: "clip.MP4" passes, but "clip.mp4?x=1"
        // fails because the query follows the extension.
        if (url.toLowerCase().endsWith("3gp") || url.toLowerCase().endsWith("mp4")) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Null or empty input returns ""; otherwise items are joined with commas and the trailing
     * comma added by the loop is removed.
     */
    public static String convertArraylistToString(ArrayList<String> mArrayList) {
        String strStringOfSelectedIDs = "";
        if (mArrayList != null && mArrayList.size() > 0) {
            for (int i = 0; i < mArrayList.size(); i++) {
                strStringOfSelectedIDs += "" + mArrayList.get(i) + ",";
            }

            // removing last comma(,)
            if (strStringOfSelectedIDs.lastIndexOf(",") == (strStringOfSelectedIDs.length() - 1)) {
                strStringOfSelectedIDs = strStringOfSelectedIDs.substring(0, strStringOfSelectedIDs.length() - 1);
            }
        }
        return strStringOfSelectedIDs;
    }

    /**
     * Posts an app-update notification that opens DashboardActivity with the update message extra,
     * and sets the update-available flag before posting.
     */
    public static void showNotification(Context context, String title, String message) {
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.APP_UPDATE_MESSAGE, context.getResources().getString(R.string.txtAppUpdateMesssage));

        new ActivityUtilities(context).setAPP_UPDATE_AVAILABLE(context, true);

        // With a fixed request code and FLAG_UPDATE_CURRENT, every call reuses the same
        // PendingIntent and only replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //Set sound of notification

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8 and later, the notification is shown only if a channel with this id has
        // been created.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "RNF_CHANNEL_ID");
        // From Lollipop on, the status bar draws small icons from their alpha channel alone, so
        // the transparent-background logo is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.logo_rect_transparent_bg);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.logo_rect));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.logo_rect_notification);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.logo_rect_notification));
        }
        // BigTextStyle lets the expanded notification show the whole message instead of one
        // truncated line.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.logo_rect))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pre-incrementing the shared counter gives each call a new notification id, so updates
        // stack up instead of replacing one another.
        notificationManager.notify(++OneEchoFirebaseMessagingService.numMessages, notificationBuilder.build());

    }

    /**
     * Compares fully qualified class names; on newer Android versions getRunningServices lists
     * only the calling app's own services.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void stopService(Context context, String serviceName) {
        // The stop intent is sent only when the service is found running; setClassName with a
        // Context resolves the class within this app's package.
        if (CommonMethods.isServiceRunning(context, serviceName)) {
            Intent intent = new Intent();
            intent.setClassName(context, serviceName);
            context.stopService(intent);
        }
    }

    /**
     * Returns the first visible, non-null fragment of the activity's support manager; a context
     * that is not an AppCompatActivity throws a ClassCastException, which is caught and yields
     * null.
     */
    public static Fragment getVisibleFragment(Context context) {
        try {
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    public static boolean isValidArrayList(List<Category> arrayList) {
        if (arrayList != null && arrayList.size() != 0)
            return true;
        else
            return false;
    }

    public static boolean isValidList(List<?> arrayList) {
        if (arrayList != null && arrayList.size() != 0)
            return true;
        else
            return false;
    }

    /**
     * Removes one trailing comma, e.g. "a,b," gives "a,b". Text without a trailing comma gives "",
     * not the input, and null text throws.
     */
    public static String trimEndCommaCharacter(String text) {
        if (text.contains(",") && text.lastIndexOf(",") == (text.length() - 1)) {
            text = text.substring(0, text.length() - 1);
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Manufacturer and model are joined with no separator, e.g. manufacturer "acme", model "X1"
     * and release "9" give "android_acmeX1_9".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version_release = Build.VERSION.RELEASE;
        model = manufacturer + model;
        return "android_" + model + "_" + version_release;
    }

    /**
     * Stores the time in the device zone, which is the zone getTimeDifference_Seconds_Local parses
     * it in; passing clear=true stores null, so getTimeInSeconds then returns "".
     */
    public static void saveSessionTime(Context context, boolean clear) {
        ActivityUtilities mActivityUtilities = new ActivityUtilities(context);
        if (clear) {
            mActivityUtilities.setAPP_FOREGROUND_TIME(context, null);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date cal = Calendar.getInstance().getTime();
            String refreshed_timeString = dateFormat.format(cal);
            mActivityUtilities.setAPP_FOREGROUND_TIME(context, refreshed_timeString);
        }
    }

    /**
     * Returns -1 for null, empty, "null", the all-zero timestamp, or text that does not parse;
     * otherwise it returns elapsed seconds, negative for a future time. Example: a stamp 90 s old
     * is 90000 ms, which gives 90.
     */
    public static int getTimeDifference_Seconds_Local(String time_stamp) {
        int diffInSeconds = -1;
        if (time_stamp != null && !TextUtils.isEmpty(time_stamp) && !time_stamp.equalsIgnoreCase("null") && !time_stamp.equals("0000-00-00 00:00:00")) {
            Date eventDate = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                eventDate = dateFormat.parse(time_stamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (eventDate != null) {
                long milliSeconds = System.currentTimeMillis() - eventDate.getTime();
                diffInSeconds = (int) (milliSeconds / 1000);
            }
        }
        return diffInSeconds;
    }

    /**
     * Same parsing rules as the seconds variant, but the result is whole minutes, truncated: 150 s
     * gives 2, and -1 still means no usable timestamp.
     */
    public static int getTimeDifference_Minutes_Local(String time_stamp) {
        int diffInMinutes = -1;
        if (time_stamp != null && !TextUtils.isEmpty(time_stamp) && !time_stamp.equalsIgnoreCase("null") && !time_stamp.equals("0000-00-00 00:00:00")) {
            Date eventDate = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                eventDate = dateFormat.parse(time_stamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (eventDate != null) {
                long milliSeconds = System.currentTimeMillis() - eventDate.getTime();
                diffInMinutes = (int) ((milliSeconds / 1000) / 60);
            }
        }
        return diffInMinutes;
    }

    /**
     * Returns "" when nothing is stored (including "N/A"), and "-1" when the stored text cannot be
     * parsed.
     */
    public static String getTimeInSeconds(Context context) {
        String strSessionTime = "";
        ActivityUtilities mActivityUtilities = new ActivityUtilities(context);
        strSessionTime = mActivityUtilities.getAPP_FOREGROUND_TIME(context);
        if (isValidStringContent(strSessionTime)) {
            int time = getTimeDifference_Seconds_Local(strSessionTime);
            return String.valueOf(time);
        } else {
            return "";
        }
    }

    /**
     * The context is not used; the date is formatted in the device zone.
     */
    public static String getCurrentTimeyyyy_MM_dd(Context context) {
        String refreshed_timeString = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date cal = Calendar.getInstance().getTime();
            refreshed_timeString = dateFormat.format(cal);
        } catch (Exception e) {
            e.getMessage();
        }
        return refreshed_timeString;
    }

    public static String getCurrentTimeyyyy_MM_dd_HH_mm_ss(Context context) {
        String refreshed_timeString = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date cal = Calendar.getInstance().getTime();
            refreshed_timeString = dateFormat.format(cal);
        } catch (Exception e) {
            e.getMessage();
        }
        return refreshed_timeString;
    }

    /**
     * Reads the text as server-zone time and writes it in the device zone.
     * DateFormat.parse(String) does not need the whole text to be consumed, so a trailing "Z", as
     * produced by getTimeSSSZFormat, is ignored. A ParseException gives "".
     */
    public static String dateFormatConversionFromSSSZ_to_yyyy_MM_dd_HH_mm_ss(String strDate) {
        String strConverted = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone timeZone = TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE);
        sdf.setTimeZone(timeZone);
        sdf2.setTimeZone(TimeZone.getDefault());

        try {
            Date parsedDate = sdf.parse(strDate);
            strConverted = sdf2.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strConverted;
    }

    /**
     * Converts a UTC "yyyy-MM-dd HH:mm:ss" string to the same pattern in the device zone, e.g.
     * "10:00:00" becomes "12:00:00" on a device at UTC+2; text that cannot be parsed leaves
     * selectedDate null, format throws, and "" is returned.
     */
    public static String isUnlockTimeExpire(String utcDateTime) {
        String strCurrentTime = "";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date selectedDate = null;
        try {
            selectedDate = sdf.parse(utcDateTime);

        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The same formatter is switched to the device zone only after parsing, so it reads
            // UTC and writes local time.
            sdf.setTimeZone(TimeZone.getDefault());
            strCurrentTime = sdf.format(selectedDate);
            sdf.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedDate == null)
            return strCurrentTime;
        int expired = 0;

        if (c.getTimeInMillis() < selectedDate.getTime())
            expired = -1;
        else if (c.getTimeInMillis() == selectedDate.getTime())
            expired = 0;
        else
            expired = 1;

        return strCurrentTime;
    }

    /**
     * Returns the same result as isUnlockTimeExpire; sdf2 is never given a zone, so it formats in
     * the device default zone, and a failed parse gives "".
     */
    public static String getDateTimeLocal(String utcDateTime) {
        String strCurrentTime = "";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date selectedDate = null;
        try {
            try {
                selectedDate = sdf.parse(utcDateTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            sdf.setTimeZone(TimeZone.getDefault());
            strCurrentTime = sdf2.format(selectedDate);
            sdf.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedDate == null)
            return strCurrentTime;
        int expired = 0;
        if (c.getTimeInMillis() < selectedDate.getTime())
            expired = -1;
        else if (c.getTimeInMillis() == selectedDate.getTime())
            expired = 0;
        else
            expired = 1;
        return strCurrentTime;
    }

    public static boolean isValidEmails(String emailsWithComma) {
        String[] strEmailIdsArr = emailsWithComma.split(",");
        boolean isValid = true;
        for (String strEmailWithComma : strEmailIdsArr) {
            if (Patterns.EMAIL_ADDRESS.matcher(strEmailWithComma.trim()).matches()) {
                isValid = true;
                if (strEmailWithComma.contains(".")) {
                    String domain = strEmailWithComma.substring(strEmailWithComma.lastIndexOf(".") + 1, strEmailWithComma.length());
                    if (!strEmailWithComma.startsWith(".") &&
                            !containsDigit(domain)) {
                        isValid = true;
                    } else {
                        isValid = false;
                        break;
                    }
                }
            } else {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * Null or empty input gives false; otherwise it stops at the first digit found.
     */
    public static boolean containsDigit(String s) {
        boolean containsDigit = false;

        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                if (Character.isDigit(c)) {
                    containsDigit = true;
                    break;
                }
            }
        }

        return containsDigit;
    }

    /**
     * Any failure is rethrown as a Throwable carrying the original message, and the retriever is
     * released in finally on both paths; getFrameAtTime() with no argument picks a representative
     * frame and may return null.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {

        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;

        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // The overload with a header map is the one that accepts network URLs, not just local
            // paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * An inner class, not a static one, so the task reads and writes the enclosing instance's
     * mThumbnail and mBitmapImage. doInBackground runs on a worker thread and onPostExecute on the
     * main thread.
     */
    class GetThumbNailfromURL extends AsyncTask<String, IActionUpdate, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The previous frame is recycled before fetching, which frees its pixel memory;
                // the field stays null if the new URL is not usable.
                if (mBitmapImage != null && !mBitmapImage.isRecycled()) {
                    mBitmapImage.recycle();
                    mBitmapImage = null;
                }
                String strVideoURL = params[0];
                if (isValidStringContent(strVideoURL)) {
                    mBitmapImage = retriveVideoFrameFromVideo(strVideoURL);
                }
            } catch (Throwable throwable) {
                // Failures are only logged; the bitmap stays null, so no callback follows.
                Log.e("", throwable.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The receiver is called only when a frame was obtained; on failure nothing is
            // reported to it.
            if (mThumbnail != null && mBitmapImage != null) {
                mThumbnail.setThumbNail(mBitmapImage);
            }
        }
    }

    /**
     * The callback must be stored before execute(), since onPostExecute reads the field; AsyncTask
     * requires execute() to be called on the main thread.
     */
    public void getThumbNailFromURL(String videoURL, ISetThumbnail setThumbnail) {
        mThumbnail = setThumbnail;
        new GetThumbNailfromURL().execute(videoURL);
    }

    /**
     * Synchronous variant: it blocks while the media is opened, so it belongs off the main thread,
     * and it returns null for unusable URLs or on failure.
     */
    public static Bitmap getThumbNailFromURL(String strVideoURL) {
        Bitmap bitmap = null;
        try {
            if (isValidStringContent(strVideoURL)) {
                bitmap = retriveVideoFrameFromVideo(strVideoURL);
            }
        } catch (Throwable throwable) {
            Log.e("", throwable.getMessage());
        }
        return bitmap;
    }

    /**
     * Returns "" for other types and on any exception, including a null URL or type.
     */
    public static String getVideoUrl(String strVideoURL, String strVideoType) {
        String strNewlyGeneratedURL = "";
        try {
            if (strVideoType.toLowerCase().equalsIgnoreCase("Twitch")) {
                // Twitch uses the last path segment with its query cut off, e.g.
                // ".../videos/123?t=5" gives "123", which replaces the VIDEO_ID placeholder in the
                // player URL.
                String[] strArray = strVideoURL.split("/");
                String videoID = strArray[strArray.length - 1].split(Pattern.quote("?"))[0];
                strNewlyGeneratedURL = Constants.Twitch_Player_Url.replace(Constants.VIDEO_ID, videoID);
            } else if (strVideoType.toLowerCase().equalsIgnoreCase("Vimeo")) {
                // For Vimeo, everything after the last slash, including any query, becomes the id.
                String lastWord = strVideoURL.substring(strVideoURL.lastIndexOf("/") + 1, strVideoURL.length());
                strNewlyGeneratedURL = Constants.Vimeo_Player_Url.replace(Constants.VIDEO_ID, lastWord);
            } else if (strVideoType.toLowerCase().equalsIgnoreCase("DailyMotion")) {
                // For DailyMotion, only the id after the last slash is returned, not a player URL.
                strNewlyGeneratedURL = strVideoURL.substring(strVideoURL.lastIndexOf("/") + 1, strVideoURL.length());
            }

        } catch (Exception e) {
            strNewlyGeneratedURL = "";
            e.getMessage();
        }
        return strNewlyGeneratedURL;
    }

    public static boolean hasPermissions(final Context context, final String... permissions) {
        // Below Android M permissions are granted at install, so the method returns true; it also
        // returns true for a null context, null permissions or an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * An empty results array returns true; a request that was cancelled delivers empty arrays.
     */
    public static boolean areAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike isValidStringContent, "N/A" counts as valid here.
     */
    public static boolean isValidString(String text) {
        if (text != null && !text.trim().equalsIgnoreCase("")) {
            return true;
        }
        return false;
    }

    /**
     * Maps the exact display names to lowercase API types, and anything else to "". The YouTube
     * spellings map to "youtube?youtu.be", which isValidVideoTypeURLMatch splits on "?". Switching
     * on a null string throws.
     */
    public static String getVideoType(String strVideoType) {
        String strAPIVideoType = "";
        switch (strVideoType) {
            case "Daily motion":
                strAPIVideoType = "DailyMotion".toLowerCase();
                break;
            case "Twitch":
                strAPIVideoType = "Twitch".toLowerCase();
                break;
            case "Vimeo":
                strAPIVideoType = "Vimeo".toLowerCase();
                break;
            case "Youtube":
            case "youtube":
            case "youTube":
                strAPIVideoType = "YouTube".toLowerCase() +
                        "?" + "YouTu.be".toLowerCase();
                break;
            case "Third party hosted mp4/3gp":
                strAPIVideoType = "ThirdParty".toLowerCase();
                break;
        }
        return strAPIVideoType;
    }

    public static String getVideoTypeNameFromType(String strVideoType) {
        String strVideoTypeName = "";
        // Case-insensitive reverse mapping onto entries 1 to 5 of Constants.VIDEO_TYPE_ARRAY;
        // entry 0 is never returned, and an unknown type gives "".
        switch (strVideoType.toLowerCase()) {
            case "dailymotion":
                strVideoTypeName = Constants.VIDEO_TYPE_ARRAY[1];
                break;
            case "twitch":
                strVideoTypeName = Constants.VIDEO_TYPE_ARRAY[2];
                break;
            case "vimeo":
                strVideoTypeName = Constants.VIDEO_TYPE_ARRAY[3];
                break;
            case "youtube":
                strVideoTypeName = Constants.VIDEO_TYPE_ARRAY[4];
                break;
            case "thirdparty":
                strVideoTypeName = Constants.VIDEO_TYPE_ARRAY[5];
                break;
        }
        return strVideoTypeName;
    }


    /**
     * Same mapping as getVideoType, except that YouTube becomes the single type "youtube".
     */
    public static String getVideoTypeFromName(String strVideoType) {
        String strAPIVideoType = "";
        switch (strVideoType) {
            case "Daily motion":
                strAPIVideoType = "DailyMotion".toLowerCase();
                break;
            case "Twitch":
                strAPIVideoType = "Twitch".toLowerCase();
                break;
            case "Vimeo":
                strAPIVideoType = "Vimeo".toLowerCase();
                break;
            case "Youtube":
            case "youtube":
            case "youTube":
                strAPIVideoType = "YouTube".toLowerCase();
                break;
            case "Third party hosted mp4/3gp":
                strAPIVideoType = "ThirdParty".toLowerCase();
                break;
        }
        return strAPIVideoType;
    }


    /**
     * True as soon as any one field holds content; the "Select..." placeholder counts as empty,
     * and a null URL throws.
     */
    public static boolean isValidContents(String strTitle, String strDesc, String strVideoType, String strVideoUrl) {
        return CommonMethods.isValidString(strTitle) ||
                CommonMethods.isValidString(strDesc) ||
                !CommonMethods.isVideoTypeBlankOrSelect(strVideoType) ||
                !strVideoUrl.equals("");
    }

    public static boolean isVideoTypeBlankOrSelect(String strVideoType) {
        return strVideoType == null || strVideoType.equals("") || strVideoType.equalsIgnoreCase("Select...");
    }

    public static String handleVideoFields(String strVideoType, String strVideoUrl) {
        String message = "";
        // When both type and URL are blank, the second check still runs: getVideoType("") gives
        // "", which fails isValidVideoType, so the mismatch message is returned; "" means both
        // fields passed.
        if (CommonMethods.isVideoTypeBlankOrSelect(strVideoType) && CommonMethods.isValidString(strVideoUrl)) {
            message = AdeptAndroid.getInstance().getString(R.string.alert_video_type_not_selected);
        } else if (!CommonMethods.isVideoType_URLMatch(strVideoType, strVideoUrl)) {
            message = AdeptAndroid.getInstance().getString(R.string.alert_video_url_link_mismatch);
        }
        return message;
    }

    public static boolean isVideoType_URLMatch(String strVideoType, String strVideoUrl) {
        String strAPIVideoType = getVideoType(strVideoType);
        return CommonMethods.isValidVideoType(strAPIVideoType) && URLUtil.isValidUrl(strVideoUrl) &&
                isValidVideoTypeURLMatch(strAPIVideoType, strVideoUrl) && !strVideoUrl.trim().contains(",") &&
                !strVideoUrl.trim().contains(" ");
    }

    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        try {
            Pattern pattern = Pattern.compile(
                    ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.matches()) {
                video_id = matcher.group(1);
            } else {
                // When the pattern does not match, everything after the last "?v=" is taken.
                int index = youtubeUrl.lastIndexOf("?v=");
                video_id = youtubeUrl.substring(index + 3);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return video_id;
    }

    public static boolean isNullObject(Object object) {
        return (object == null);
    }

    /**
     * Stores the count through the application context, so it can be called without an activity.
     */
    public static void updateNotificationCount(int count) {
        new ActivityUtilities(AdeptAndroid.getInstance().getApplicationContext()).setNotificationUnreadCountInPrefs(count);
    }

    /**
     * The id must match the one passed to notify, such as the numMessages value used by
     * showNotification.
     */
    public static void clearNotificationFromStatusBar(int notificationId) {
        ((NotificationManager) AdeptAndroid.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /**
     * Invalid parts become "", but the space is always added, so two blank parts give " ".
     */
    public static void setTextOnTextView(String firstText, String secondText, TextView textView) {
        firstText = !isValidStringContent(firstText) ? "" : firstText;
        secondText = !isValidStringContent(secondText) ? "" : secondText;
        textView.setText(firstText + " " + secondText);
    }

    public static String getTimeSSSZFormat() {
        Date date = new Date();
        // The quoted 'Z' is literal text, not a zone offset; the time itself comes from the server
        // zone set below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(TimeZone.getTimeZone(Constants.SERVER_DATE_TIMEZONE));
        String time = df.format(date);

        System.out.println(time);
        return time;
    }

    /**
     * Saves the survey header first; questions are saved only if the header insert reports
     * success, and a question's options only if that question was saved. Options are keyed by the
     * question's id, and a null question list throws.
     */
    public static void saveSurveyData(Context mContext, SurveyDetailsData mSurveyDetails) {
        // adding survey information
        SurveyRepo surveyRepo = new SurveyRepo(mContext);
        SurveyQuestionRepo surveyQuestionRepo;
        SurveyOptionRepo surveyOptionRepo;

        if (surveyRepo.saveSurveyInformation(mSurveyDetails.getId(),
                mSurveyDetails.getName(),
                mSurveyDetails.getDatetime())) {
            // adding survey question information

            for (QuestionBeanSurvey questionBeanSurvey : mSurveyDetails.getQuestions()) {
                surveyQuestionRepo = new SurveyQuestionRepo(mContext);
                if (surveyQuestionRepo.saveSurveyQuestionData(mSurveyDetails.getId(), questionBeanSurvey)) {

                    // adding survey question options information

                    if (CommonMethods.isValidList(questionBeanSurvey.getOptions())) {
                        for (OptionsBeanSurvey options : questionBeanSurvey.getOptions()) {
                            surveyOptionRepo = new SurveyOptionRepo(mContext);
                            surveyOptionRepo.saveSurveyOption(questionBeanSurvey.getId(), options);
                        }
                    }
                }

            }
        }
    }

    /**
     * Limits the view to one line and ends overflowing text with an ellipsis.
     */
    public static void setSinglelineEllipsize(TextView textView) {
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }


    /**
     * Only inserts, leaving any existing rows; updateQuestionOption deletes first. A null or empty
     * list does nothing.
     */
    public static void saveQuestionOption(Context mContext, int question_id, List<AnswerBean> answerBeans) {
        if (CommonMethods.isValidList(answerBeans)) {
            QuestionOptionRepo questionOptionRepo = new QuestionOptionRepo(mContext);
            // inserting answers
            for (AnswerBean answerBean : answerBeans) {
                questionOptionRepo.saveQuestionOption(question_id, answerBean);
            }
        }
    }

    /**
     * The delete happens only for a non-empty list, so passing an empty list keeps the old options
     * instead of clearing them.
     */
    public static void updateQuestionOption(Context mContext, int question_id, List<AnswerBean> answerBeans) {
        if (CommonMethods.isValidList(answerBeans)) {
            QuestionOptionRepo questionOptionRepo = new QuestionOptionRepo(mContext);
            // deleting existing answer options
            questionOptionRepo.deleteQuestionOption(question_id);
            // inserting answers
            for (AnswerBean answerBean : answerBeans) {
                questionOptionRepo.saveQuestionOption(question_id, answerBean);
            }

        }
    }

    /**
     * An id of zero or less returns an empty list without touching the database.
     */
    public static ArrayList<AnswerBean> getQuestionOptions(Context mContext, int question_id) {
        ArrayList<AnswerBean> mOptions = new ArrayList<>();
        if (question_id > 0) {
            QuestionOptionRepo questionOptionRepo = new QuestionOptionRepo(mContext);
            mOptions = questionOptionRepo.getOptionsQuiz(question_id);
        }
        return mOptions;
    }

    /**
     * Compares the last index with length minus one and removes one character, so it expects a
     * one-character strCharacter, e.g. "a,b," with "," gives "a,b".
     */
    public static String trimEndCharacter(String text, String strCharacter) {
        if (text.lastIndexOf(strCharacter) == (text.length() - 1)) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Wraps each item in double quotes, e.g. [1, 2] becomes "1,2," then "1,2" and finally "1","2".
     * An empty list gives a pair of quotes, and an item that contains a comma is split into
     * separate quoted items.
     */
    public static String convertListToCommaSeparatedStrings(ArrayList<?> list) {
        String strSeparatedStrings = "";
        for (Object object : list) {
            strSeparatedStrings += object + ",";
        }
        strSeparatedStrings = "\"" + trimEndCommaCharacter(strSeparatedStrings).replaceAll(",", "\",\"") + "\"";
        return strSeparatedStrings;
    }


}
