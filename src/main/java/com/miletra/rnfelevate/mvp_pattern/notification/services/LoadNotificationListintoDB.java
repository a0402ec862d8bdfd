/*
 * Requests one page of the notification list for the signed-in user on IntentService's worker
 * thread and relays the outcome to a ResultReceiver taken from the intent. The page comes from the
 * "page" extra, and the page field starts at 0. callApiResult sends code 1 with the
 * BroadcastListResponse on a 2xx status and code 0 with no bundle otherwise, while setData sends
 * code 0 with the error message. Every send is skipped while the receiver is null, and no request
 * is made while offline.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.util.Log;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.BroadcastListResponse;

public class LoadNotificationListintoDB extends IntentService implements IActivityCommunicate, ISetData {
    private static final String TAG = "LoadNotificationListintoDB";
    private ResultReceiver receiver = null;
    private int pageno = 0;
    private Context mContext;
    Bundle mBundle;

    public LoadNotificationListintoDB() {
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
                // get receiver and bundle data
                if (workIntent.getExtras().containsKey(Constants.receiver)) {
                    receiver = workIntent.getExtras().getParcelable(Constants.receiver);
                }
                if (workIntent.getExtras().containsKey("page")) {
                    pageno = workIntent.getExtras().getInt("page");
                }
            }

            if (Utils.getConnectionState(mContext)) {


                // The user id is read from shared preferences and passed as a string, and the
                // service acts as both the success callback and the error callback.
                int mUserId = new ActivityUtilities(mContext).getUserIdFromSharedPrefs();
                APIController.getAPIInstance(getApplicationContext()).
                        getNotificationList(String.valueOf(mUserId), pageno, this, this);


            }

        } catch (Exception e) {
            // An exception here is only logged, so the receiver gets no code for this intent.
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(BaseResponse responseObject, int mStatusCode) {
        if (responseObject != null) {
            // Success means 200 to 299, e.g. 200 sends code 1 while 500 sends code 0. The response
            // is cast to BroadcastListResponse, so this request's success response must be of that
            // type.
            if ((mStatusCode >= 200 && mStatusCode < 300)) {
                if (receiver != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(Constants.receiver_response, (BroadcastListResponse) responseObject);
                    receiver.send(1, bundle);
                }
            } else {
                // send error response
                if (receiver != null)
                    receiver.send(0, null);
            }
        } else {
            // send error response
            if (receiver != null)
                receiver.send(0, null);
        }
    }

    @Override
    public void setData(int errodCode, String errorMessage) {
        // Unlike callApiResult's failures, this path sends a bundle, with the server's message
        // under Constants.MESSAGE.
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.MESSAGE, errorMessage);
            receiver.send(0, bundle);
        }
    }
}
