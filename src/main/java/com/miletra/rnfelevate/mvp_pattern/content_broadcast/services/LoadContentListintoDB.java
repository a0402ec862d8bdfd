/*
 * Fetches, in the background, the content list of the user whose id is in shared preferences, and
 * reports the result to a ResultReceiver passed in the intent. onHandleIntent keeps that receiver
 * in a field and starts getContentList, passing this service as both callback interfaces.
 * callApiResult and setData later read the receiver from that field. With no connection, no
 * request is made and the receiver hears nothing.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.services;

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
import com.miletra.rnfelevate.ws.model.ContentListResponse;

/**
 * Loads the content the user has sent (getContentList) and hands it to the receiver in the intent's extras:
 * result code 1 with the ContentListResponse, or 0 with the error message.
 */
public class LoadContentListintoDB extends IntentService implements IActivityCommunicate, ISetData {
    private static final String TAG = LoadContentListintoDB.class.getSimpleName();
    /**
     * Set from the intent's extras; when the intent carries no receiver it stays as it was, and a
     * null receiver makes both callbacks return without sending.
     */
    private ResultReceiver receiver = null;
    private Context mContext;

    public LoadContentListintoDB() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used for the connection check and for reading the user id
        // from shared preferences.
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent workIntent) {
        try {
            if (workIntent != null && workIntent.getExtras() != null
                    && workIntent.getExtras().containsKey(Constants.receiver)) {
                // Kept in a field because the result arrives later through the callbacks, not from
                // this method.
                receiver = workIntent.getExtras().getParcelable(Constants.receiver);
            }

            // When offline the request is skipped and nothing is sent back.
            if (Utils.getConnectionState(mContext)) {
                int mUserId = new ActivityUtilities(mContext).getUserIdFromSharedPrefs();
                // This service implements both IActivityCommunicate and ISetData, so it receives
                // the API's result as well as its error.
                APIController.getAPIInstance(getApplicationContext()).
                        getContentList(String.valueOf(mUserId), this, this);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(BaseResponse responseObject, int mStatusCode) {
        if (receiver == null) {
            return;
        }
        // Only a ContentListResponse with a 2xx status counts as success. A ContentListResponse
        // with status 204 is sent with code 1. A status of 404, or any other response type, sends
        // code 0 with a null bundle, so the reader must handle a missing bundle.
        if (responseObject instanceof ContentListResponse && mStatusCode >= 200 && mStatusCode < 300) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constants.receiver_response, (ContentListResponse) responseObject);
            receiver.send(1, bundle);
        } else {
            // send error response
            receiver.send(0, null);
        }
    }

    @Override
    public void setData(int errorCode, String errorMessage) {
        // The error path sends code 0 with the message under Constants.MESSAGE, unlike the null
        // bundle sent by callApiResult on failure.
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.MESSAGE, errorMessage);
            receiver.send(0, bundle);
        }
    }
}
