/*
 * Fetches the details of one broadcast for the signed-in user on IntentService's worker thread,
 * saves a successful result through NotificationDetailRepo and reports back through the
 * ResultReceiver passed in the intent. The service is both the result callback and the error
 * callback of the API request. callApiResult sends code 1 with the bean or code 0 with no bundle,
 * and setData sends code 0 with the error message. No request is made while offline or when the id
 * fails CommonMethods.isValidString.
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
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.NotificationDetailRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.services.LoadCompetitionListDataIntoDb;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;

public class LoadNotificationDetailDataintoDB extends IntentService  implements IActivityCommunicate,ISetData {
    private static final String TAG = LoadCompetitionListDataIntoDb.class.getSimpleName();
    private ResultReceiver receiver;
    private Context mContext;
    Bundle mBundle;
    private String mBroadCastID = "";

    public LoadNotificationDetailDataintoDB() {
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
            // get receiver and bundle data
            receiver = workIntent.getExtras().getParcelable(Constants.receiver);
            if (workIntent != null && workIntent.getExtras() != null) {
                if (workIntent.getExtras().containsKey("broadcast_id")) {
                    mBroadCastID = workIntent.getExtras().getString("broadcast_id");
                }
            }


            if (Utils.getConnectionState(mContext) && CommonMethods.isValidString(mBroadCastID)) {
                // The user id is read from shared preferences and sent as a string.
                int mUserId = new ActivityUtilities(mContext).getUserIdFromSharedPrefs();
                APIController.getAPIInstance(getApplicationContext()).
                        getNotificationDetails(mBroadCastID, String.valueOf(mUserId),
                                this,this);


            }

        } catch (Exception e) {
            // Any exception raised while reading the intent or starting the request is logged, and
            // no code reaches the receiver for that intent.
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(BaseResponse responseObject, int mStatusCode) {
        if (responseObject != null && responseObject instanceof BroadcastDataBean) {

            // Only a 2xx status counts as success; for example, 201 stores the bean and sends code
            // 1, while 404 sends code 0.
            if((mStatusCode >= 200 && mStatusCode < 300)){
                new NotificationDetailRepo(mContext).addNotificationDetailData((BroadcastDataBean) responseObject);
                Bundle bundle = new Bundle();
                // The receiver reads the bean under Constants.receiver_response.
                bundle.putParcelable(Constants.receiver_response, (BroadcastDataBean) responseObject );
                receiver.send(1, bundle);
            }else {
                // send error response
                receiver.send(0, null);
            }
        } else {
            // send error response
            receiver.send(0, null);
        }
    }

    @Override
    public void setData(int errodCode, String errorMessage) {
        // Error path of the API: sends code 0 with the message under Constants.MESSAGE, unlike the
        // failures in callApiResult, which send no bundle.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.MESSAGE, errorMessage);
        receiver.send(0, bundle);
    }
}
