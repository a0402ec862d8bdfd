/*
 * Keeps the app's per-device state in one private SharedPreferences file named
 * com.miletra.rnfelevate.PREF_KEYS: the login session, the access and push tokens, quiz progress,
 * notification and mode flags, and stored timestamps. Each save and read method opens that file by
 * name, so every instance and both static helpers share the same data. Every writer uses the
 * synchronous commit, so a read made right after a save sees the new value. Most methods catch any
 * exception, log it under TAG and fall back to false, zero, null or an empty string. The
 * Context-taking time and flag helpers, isUserLoggedIn, getOTPVerified and showProgressDialog have
 * no such guard. sendDeviceId combines several stored values into a DeviceInfoRequest for
 * APIController, and showProgressDialog builds a dialog the user cannot dismiss.
 */
package com.miletra.rnfelevate.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;

/**
 * Each instance is bound to the Context given at construction. Setters and getters that take a
 * Context argument use that argument instead, but all of them reach the same preferences file.
 */
public class ActivityUtilities {
    /**
     * Log tag used by every catch block; it resolves to the simple class name, ActivityUtilities.
     */
    private static final String TAG = ActivityUtilities.class.getSimpleName();

    /**
     * Context used to open the preferences file by the instance methods that take no Context
     * argument. The reference is held for the object's lifetime, so an instance keeps this Context
     * reachable.
     */
    private Context mContext;

    /**
     * Key names used by the Context-taking time and flag helpers. Each must stay distinct from the
     * literal keys used elsewhere in this class, because all keys live in one file.
     */
    String APP_FOREGROUND_TIME = "app_foreground_time";
    String APP_UPDATE_TIME = "app_update_time";
    String OTP_VERIFIED = "otp_verified";
    String APP_VERSION_CHECK_DATE = "app_version_check_date";
    String APP_UPDATE_AVAILABLE = "app_update_available";


    public ActivityUtilities(Context context) {
        this.mContext = context;

    }

    /**
     * Wipes every key in the shared file, not only the session: tokens, quiz progress, settings
     * and timestamps all go, so later reads return their defaults (getNumberOfQuiz gives 3,
     * isNotificationSettingsEnable gives 1, isUserLoggedIn gives false). Being static, it needs no
     * instance.
     */
    public static void clearAllPrefData(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.clear();
            editor.commit();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Records a login in one commit: user id, role, isLoggedIn set to true, and quizId reset to 1.
     * Returns true when no exception was thrown; the boolean returned by commit itself is not
     * consulted.
     */
    public boolean saveSessionDataInPrefs(int userId, String userRole) {
        boolean result = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt("userId", userId);
            editor.putString("userRole", userRole);
            editor.putBoolean("isLoggedIn", true);
            // Quiz progress restarts on each login. A user who had reached quiz 7 reads 1 from
            // getStartQuizId after this call.
            editor.putInt("quizId", 1);
            editor.commit();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;

    }

    /**
     * Stores the token read by getAccessTokenFromSharedPrefs. SharedPreferences treats putString
     * with null as a removal, so passing null makes the getter return null again.
     */
    public boolean saveAccessTokenInPrefs(String accessToken) {
        boolean result = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString("accessToken", accessToken);
            editor.commit();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;

    }

    /**
     * Returns true on a write without exception; isSubscribed reads the flag back and gives false
     * when it was never saved.
     */
    public boolean saveIsSubscribedInPrefs(boolean isSubscribed) {
        boolean result = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean("isSubscribed", isSubscribed);
            editor.commit();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;

    }

    public boolean isSubscribed() {
        boolean isSubscribed = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            isSubscribed = preferences.getBoolean("isSubscribed", false);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return isSubscribed;
    }

    /**
     * Returns 0 both when no session was saved and when the read fails, so callers cannot tell
     * those cases from a stored id of 0.
     */
    public int getUserIdFromSharedPrefs() {
        int userId = 0;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            userId = preferences.getInt("userId", 0);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return userId;
    }

    /**
     * Returns null when no token was stored or when the read fails.
     */
    public String getAccessTokenFromSharedPrefs() {
        String accessToken = null;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            accessToken = preferences.getString("accessToken", null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return accessToken;

    }

    /**
     * Unlike its neighbours this read has no try block, so an exception from getSharedPreferences
     * reaches the caller. The flag is true only after saveSessionDataInPrefs and before
     * updateUserLoggedIn or clearAllPrefData.
     */
    public boolean isUserLoggedIn() {
        boolean isLoggedIn = false;
        SharedPreferences preferences = mContext.getSharedPreferences(
                "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
        isLoggedIn = preferences.getBoolean("isLoggedIn", false);
        return isLoggedIn;
    }

    /**
     * Marks the user as logged out by setting isLoggedIn to false. User id, role, token and quiz
     * id stay stored, so their getters still return them afterwards.
     */
    public boolean updateUserLoggedIn() {
        boolean result = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean("isLoggedIn", false);
            editor.commit();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;

    }

    /**
     * Yields 1 after a login, the value last written by updateNextQuizId after that, or 0 if
     * neither has run or the read fails.
     */
    public int getStartQuizId() {
        int quizId = 0;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            quizId = preferences.getInt("quizId", 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return quizId;

    }

    /**
     * Stores the argument plus one, not the stored value plus one: passing 4 stores 5 whatever was
     * there before. Passing Integer.MAX_VALUE wraps and stores Integer.MIN_VALUE.
     */
    public void updateNextQuizId(int quizId) {
        int updatedId = quizId + 1;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt("quizId", updatedId);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Stores the push token under fcmToken. sendDeviceId calls this before it checks the token, so
     * a token it then rejects is still saved.
     */
    public void saveFcmToeknInPrefs(String fcmToken) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString("fcmToken", fcmToken);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns null when nothing is stored or the read fails. sendDeviceId reads this value back as
     * the device id it reports.
     */
    public String getFcmTokenFromSharedPrefs() {
        String fcmToken = null;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            fcmToken = preferences.getString("fcmToken", null);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return fcmToken;
    }

    /**
     * Boolean flag under isNotificationEnabled. It is separate from the string setting under
     * is_notification_settings, which is the one sendDeviceId reports.
     */
    public boolean saveIsNotificationEnableInPrefs(boolean isNotificationEnabled) {
        boolean result = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean("isNotificationEnabled", isNotificationEnabled);
            editor.commit();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;

    }

    /**
     * Returns false when the flag was never saved or the read fails.
     */
    public boolean IsNotificationEnabled() {
        boolean isNotificationEnabled = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            isNotificationEnabled = preferences.getBoolean("isNotificationEnabled", false);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return isNotificationEnabled;
    }

    /**
     * Builds an indeterminate spinner dialog with the given message and shows it at once. Back
     * press and outside touches cannot close it, so the caller must keep the returned dialog and
     * dismiss it. The same font file name is passed for both typeface slots of the builder.
     */
    public static MaterialDialog showProgressDialog(Context context,
                                                    String message) {

        return new MaterialDialog.Builder(context).typeface("Helvetica_Neue_CE_55_Roman.ttf", "Helvetica_Neue_CE_55_Roman.ttf")
                .content(message)
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();

    }

    /**
     * Saves the token, then reports this device to the server unless the token fails
     * CommonMethods.isValidStringContent. The request carries the system notification permission,
     * the in-app setting, the device name, the token read back from prefs, the app version and a
     * last-updated time, and is passed to APIController.sendDeviceInfo. Any exception along the
     * way is logged and the send is dropped.
     */
    public void sendDeviceId(String fcmToken) {
        try {
            // A second instance on the same Context; it reads and writes the same file as this
            // one.
            ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
            DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest();
            // Read before the token check, through the application-wide instance rather than
            // mContext.
            boolean isNotification = NotificationManagerCompat.from(AdeptAndroid.getInstance()).areNotificationsEnabled();
            activityUtilities.saveFcmToeknInPrefs(fcmToken);
            // The token is already saved at this point, so even a rejected token replaces the
            // stored one.
            if (!CommonMethods.isValidStringContent(fcmToken)) {
                return;
            }
            deviceInfoRequest.setDefaultNotification(isNotification);
            // Only a stored value that equals 1 after trimming counts as enabled. For example, a
            // stored 1 with spaces around it, or no stored value at all, gives true, and 0 gives
            // false.
            deviceInfoRequest.setAppNotification(activityUtilities.isNotificationSettingsEnable().trim().equalsIgnoreCase("1"));
            deviceInfoRequest.setDeviceName(CommonMethods.getDeviceName());
            // Reads back the token saved a few lines up, so it equals fcmToken unless that write
            // failed.
            deviceInfoRequest.setDeviceId(activityUtilities.getFcmTokenFromSharedPrefs());
            deviceInfoRequest.setAppVersion(Utils.getAppVersion());
            // On the first call with no valid stored update time, one is built from the current
            // time and saved. Later calls reuse that saved value until setAPP_UPDATE_TIME changes
            // it or the file is cleared.
            String updateTime = activityUtilities.getAPP_UPDATE_TIME(mContext);
            if (!CommonMethods.isValidStringContent(updateTime)) {
                updateTime = CommonMethods.getTimeSSSZFormat();
                activityUtilities.setAPP_UPDATE_TIME(mContext, updateTime);
            }
            deviceInfoRequest.setLastUpdated(updateTime);
            deviceInfoRequest.setDeviceType("android");
            APIController apiController = APIController.getAPIInstance(mContext);
            apiController.sendDeviceInfo(deviceInfoRequest, null, 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void saveOrganizationNameInPrefs(String organizationName) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS",
                    Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString("organizationName", organizationName);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns null when no organization name was saved by saveOrganizationNameInPrefs, or when the
     * read fails.
     */
    public String getOrganizationNameSharedPrefs() {
        String organization = null;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS",
                    Context.MODE_PRIVATE);
            organization = preferences.getString("organizationName", null);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return organization;
    }

    /**
     * Returns null when no role is stored, since the getString default is null. The empty start
     * value is returned only if the read throws.
     */
    public String getUserRoleFromSharedPrefs() {
        String userRole = "";
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            userRole = preferences.getString("userRole", null);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return userRole;
    }

    /**
     * Overwrites the role set by saveSessionDataInPrefs and leaves the other session fields
     * untouched.
     */
    public void setUserRoleInSharedPrefs(String userRole) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString("userRole", userRole);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * Stores the in-app notification setting as a string. sendDeviceId treats only 1, after
     * trimming, as enabled, so a value such as true counts as off.
     */
    public void saveNotificationSettingsInPrefs(String isNotificationSettings) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS",
                    Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString("is_notification_settings", isNotificationSettings);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Defaults to 1 when nothing is stored, so notifications count as enabled until a setting is
     * saved. Saving null removes the key, and then the default applies again. The empty start
     * value is returned only if the read throws.
     */
    public String isNotificationSettingsEnable() {
        String isNotificationSettings = "";
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS",
                    Context.MODE_PRIVATE);
            isNotificationSettings = preferences.getString("is_notification_settings", "1");

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return isNotificationSettings;
    }

    /**
     * Writes through the passed Context, not mContext, and has no try block, so failures reach the
     * caller. getAPP_FOREGROUND_TIME returns an empty string when this was never set.
     */
    public void setAPP_FOREGROUND_TIME(Context context, String time) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).edit();
        editor.putString(APP_FOREGROUND_TIME, time);
        editor.commit();
    }

    public String getAPP_FOREGROUND_TIME(Context context) {
        return context.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).getString(APP_FOREGROUND_TIME, "");
    }


    /**
     * Stores the time that sendDeviceId reports as lastUpdated. Once it is set, sendDeviceId keeps
     * sending this value instead of building a new one.
     */
    public void setAPP_UPDATE_TIME(Context context, String time) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).edit();
        editor.putString(APP_UPDATE_TIME, time);
        editor.commit();
    }

    /**
     * Returns an empty string when unset, which sendDeviceId treats as missing and replaces.
     */
    public String getAPP_UPDATE_TIME(Context context) {
        return context.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).getString(APP_UPDATE_TIME, "");
    }

    /**
     * Flag under isLeaderBoardAPICalled; returns true after a write without exception.
     * IsLeaderBoardAPICalled reads it back and gives false when it was never set.
     */
    public boolean setIsLeaderBoardAPICalledInPrefs(
            boolean isLeaderBoardAPICalled) {
        boolean result = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean("isLeaderBoardAPICalled", isLeaderBoardAPICalled);
            editor.commit();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;

    }

    public boolean IsLeaderBoardAPICalled() {
        boolean IsLeaderBoardAPICalled = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            IsLeaderBoardAPICalled = preferences.getBoolean("isLeaderBoardAPICalled", false);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return IsLeaderBoardAPICalled;
    }

    /**
     * Returns true after a write without exception. The reader below defaults to false, so before
     * the first write the flag reads as not yet called.
     */
    public boolean setIsSyncQuestionAPICalledFirstTimeInPrefs(
            boolean isSyncQuestionAPICalledFirstTime) {
        boolean result = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean("isSyncQuestionAPICalledFirstTime",
                    isSyncQuestionAPICalledFirstTime);
            editor.commit();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;

    }

    public boolean getIsSyncQuestionAPICalledFirstTime() {
        boolean isSyncQuestionAPICalledFirstTime = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            isSyncQuestionAPICalledFirstTime = preferences.getBoolean("isSyncQuestionAPICalledFirstTime", false);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return isSyncQuestionAPICalledFirstTime;
    }

    /**
     * Stores the count as given. getNotificationUnreadCount returns 0 when it is unset and also
     * when the read fails.
     */
    public void setNotificationUnreadCountInPrefs(int notificationUnreadCount) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt("notification_unread_count", notificationUnreadCount);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public int getNotificationUnreadCount() {
        int notificationUnreadCount = 0;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            notificationUnreadCount = preferences.getInt("notification_unread_count", 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return notificationUnreadCount;
    }

    /**
     * Writes through the passed Context, while getOTPVerified reads through mContext. Both reach
     * the same file, so the pair works across instances, and neither has a try block.
     */
    public void setOTPVerified(Context context, boolean value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).edit();
        editor.putBoolean(OTP_VERIFIED, value);
        editor.commit();
    }

    public boolean getOTPVerified() {
        return mContext.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).getBoolean(OTP_VERIFIED, false);
    }

    /**
     * Read back by isEfficientModeEnable, which defaults to false.
     */
    public void saveEfficientModeInPrefs(boolean isEfficientMode) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS",
                    Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean("is_efficient_mode", isEfficientMode);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns a boxed Boolean that is never null here, since both the start value and the
     * getBoolean result are non-null.
     */
    public Boolean isEfficientModeEnable() {
        Boolean isEfficientModeEnable = false;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS",
                    Context.MODE_PRIVATE);
            isEfficientModeEnable = preferences.getBoolean("is_efficient_mode", false);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return isEfficientModeEnable;
    }

    /**
     * Stores the string as given under APP_VERSION_CHECK_DATE; getAPP_VERSION_CHECK returns an
     * empty string when it was never set.
     */
    public void setAPP_VERSION_CHECK(Context context, String time) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).edit();
        editor.putString(APP_VERSION_CHECK_DATE, time);
        editor.commit();
    }

    public String getAPP_VERSION_CHECK(Context context) {
        return context.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).getString(APP_VERSION_CHECK_DATE, "");
    }

    /**
     * Flag under APP_UPDATE_AVAILABLE that reads false until set. Like the other Context-taking
     * helpers, it has no try block.
     */
    public void setAPP_UPDATE_AVAILABLE(Context context, boolean value) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).edit();
        editor.putBoolean(APP_UPDATE_AVAILABLE, value);
        editor.commit();
    }

    public boolean getAPP_UPDATE_AVAILABLE(Context context) {
        return context.getSharedPreferences("com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE).getBoolean(APP_UPDATE_AVAILABLE, false);
    }

    /**
     * Like getUserRoleFromSharedPrefs, it returns null when the status key is unset and the empty
     * start value only if the read throws.
     */
    public String getUserStatusFromSharedPrefs() {
        String userStatus = "";
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            userStatus = preferences.getString("status", null);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return userStatus;
    }

    /**
     * Overwrites the value under the status key that getUserStatusFromSharedPrefs reads.
     */
    public void setUserStatusInSharedPrefs(String intentUserStatus) {

        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString("status", intentUserStatus);
            editor.commit();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Stored under number_of_question. getNumberOfQuiz falls back to 3 when nothing was saved, but
     * returns 0 if the read throws.
     */
    public void saveNumberOfQuizInPrefs(int numberOfQuestions) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt("number_of_question", numberOfQuestions);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public int getNumberOfQuiz() {
        int numberOfQuizs = 0;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            numberOfQuizs = preferences.getInt("number_of_question", 3);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return numberOfQuizs;
    }

    /**
     * getCategoryId returns 0 both when nothing was saved and when the read fails.
     */
    public void saveCategoryIdInPrefs(int categoryId) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt("category_id", categoryId);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public int getCategoryId() {
        int categoryId = 0;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(
                    "com.miletra.rnfelevate.PREF_KEYS", Context.MODE_PRIVATE);
            categoryId = preferences.getInt("category_id", 0);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return categoryId;
    }
}
