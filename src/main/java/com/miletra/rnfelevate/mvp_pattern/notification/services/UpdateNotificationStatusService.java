/*
 * Sends a notification status update for the broadcast id in the "broadcast_id" extra and the user
 * id from shared preferences, on IntentService's worker thread. The service itself is the
 * request's callback, and no result is passed on to any caller. No request is made while offline
 * or when the id fails CommonMethods.isValidString.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.controller.ChallengeActivityCommunication;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UpdateNotificationStatusService
        extends IntentService implements ChallengeActivityCommunication {
    private static final String TAG = "UpdateNotificationStatusService";
    private Context mContext;
    Bundle mBundle;
    private String mBroadCastID = "";


    public UpdateNotificationStatusService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mBundle = new Bundle();

    }

    @Override
    protected void onHandleIntent(@Nullable Intent workIntent) {
        try {

            if (workIntent != null && workIntent.getExtras() != null) {
                // get broadcast id from bundle data
                if (workIntent.getExtras().containsKey("broadcast_id")) {
                    mBroadCastID = workIntent.getExtras().getString("broadcast_id");
                }
            }

            // The user id is read from shared preferences on each intent and sent as a string.
            if (Utils.getConnectionState(mContext) && CommonMethods.isValidString(mBroadCastID)) {
                int mUserId = new ActivityUtilities(mContext).getUserIdFromSharedPrefs();
                APIController.getAPIInstance(getApplicationContext()).
                        updateNotificationStatus(mBroadCastID, String.valueOf(mUserId),
                                this);
            }

        } catch (Exception e) {
            // An exception while reading the intent or starting the request is only logged.
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(Response<ResponseBody> mResponse, int requestCode) {

    }

}
