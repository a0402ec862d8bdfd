/*
 * Fetches the signed-in user's profile from the web API and applies it on the device.
 * onHandleIntent checks connectivity and requests user info for the id in shared preferences, with
 * this service as the callback. On a 2xx reply, callApiResult takes one of two paths. If the
 * status is not joined, it wipes user data and restarts at MainActivity; otherwise it updates the
 * notification badge, the users table and the stored status and role. For any UserInfoResponse
 * that avoids the wipe path and throws nothing, it ends by sending broadcast_user_role_update
 * through LocalBroadcastManager.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.miletra.rnfelevate.MainActivity;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.UserInfoRequest;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;

public class LoadUserInfoDataIntoDb extends IntentService implements IActivityCommunicate {
    private static final String TAG = LoadUserInfoDataIntoDb.class.getSimpleName();
    public static final int UPDATE_USERINFO_STATUS_RUNNING = 0;
    public static final int UPDATE_USERINFO_STATUS_FINISHED = 1;
    public static final int UPDATE_USERINFO_STATUS_ERROR = 2;
    private Context mContext;
    /**
     * Local broadcast action sent after each handled user-info reply, including replies with a
     * non-2xx code.
     */
    public static final String BROADCAST_USER_ROLE_UPDATE = "broadcast_user_role_update";

    public LoadUserInfoDataIntoDb() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            // Offline, the method returns without a request or any broadcast.
            if (isConnected) {
                ActivityUtilities utilities = new ActivityUtilities(mContext);
                int userId = utilities.getUserIdFromSharedPrefs();
                UserInfoRequest userInfoRequest = new UserInfoRequest(userId);
                APIController.getAPIInstance(getApplicationContext()).getUserInfo(userInfoRequest, this);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(BaseResponse response, int statusCode) {
        if (response instanceof UserInfoResponse) {
            try {
                UserInfoResponse userInfoResponse = (UserInfoResponse) response;
                // The upper bound is exclusive here: 200 through 299 count as success, and other
                // codes skip straight to the broadcast.
                if (statusCode >= 200 && statusCode < 300) {
                    // Any status other than joined, compared ignoring case, ends the session; a
                    // null status throws instead and is caught below, so nothing is updated or
                    // broadcast.
                    if (!(userInfoResponse.getStatus().equalsIgnoreCase(Constants.USER_STATUS_JOINED))) {
                        Utils.removeAllUserData(this);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // NEW_TASK is required to start an activity from a service context, and
                        // CLEAR_TASK makes MainActivity the only screen in that task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                        // Returning here skips the role broadcast, because the user data has just
                        // been removed.
                        return;
                    }
                    ActivityUtilities utilities = new ActivityUtilities(getApplicationContext());
                    int oldBadgeCount = utilities.getNotificationUnreadCount();
                    // The badge changes only when the counts differ; for example, a stored 3 and a
                    // server 5 update it to 5 and send action_notification_update, while equal
                    // counts send nothing.
                    if (oldBadgeCount != userInfoResponse.getBadgeCount()) {
                        CommonMethods.updateNotificationCount(userInfoResponse.getBadgeCount());
                        Intent intent = new Intent("action_notification_update");
                        LocalBroadcastManager.getInstance(LoadUserInfoDataIntoDb.this).sendBroadcast(intent);
                    }
                    // The id from shared preferences is set on the response before saving, so the
                    // object handed to updateUserInfo carries the current user's id.
                    userInfoResponse.setUserId(utilities.getUserIdFromSharedPrefs());
                    UsersRepo repo = new UsersRepo(getApplicationContext());
                    repo.updateUserInfo(userInfoResponse);
                    // Status and role are copied into shared preferences only after the table
                    // update has run.
                    utilities.setUserStatusInSharedPrefs(userInfoResponse.getStatus());
                    utilities.setUserRoleInSharedPrefs(userInfoResponse.getRole());
                }
                Intent intent = new Intent(BROADCAST_USER_ROLE_UPDATE);
                LocalBroadcastManager.getInstance(LoadUserInfoDataIntoDb.this).sendBroadcast(intent);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
