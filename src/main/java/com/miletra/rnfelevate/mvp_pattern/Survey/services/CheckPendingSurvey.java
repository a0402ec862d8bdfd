/*
 * Background service that refreshes the list of pending surveys and then tells the app to show
 * them. With a connection, it requests the pending survey list and receives the reply as the
 * callback. Without a connection, or once the reply arrives, it goes to the broadcast step. Survey
 * data is saved, and the local broadcast is sent, only while the user is logged in and
 * OTP-verified.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.SurveyListResponse;

public class CheckPendingSurvey extends IntentService implements IActivityCommunicate {
    private static final String TAG = CheckPendingSurvey.class.getSimpleName();
    /**
     * Application context set in onCreate, which runs before onHandleIntent, so it is ready for
     * the connection check and for ActivityUtilities.
     */
    private Context mContext;

    public CheckPendingSurvey() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            if (Utils.getConnectionState(mContext)) {
                // Passes this service as the IActivityCommunicate callback, so the reply arrives
                // in callApiResult.
                APIController.getAPIInstance(getApplicationContext()).getPendingSurveyRequest(this);
            } else {
                displayPendingSurveys();
            }
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    @Override
    public void callApiResult(BaseResponse base, int responseCode) {

        // A null response still leads to the broadcast, so surveys saved earlier can still be
        // shown.
        if (base == null) {
            displayPendingSurveys();
        } else if (responseCode >= 200 && responseCode < 300) {
            if (base instanceof SurveyListResponse) {
                SurveyListResponse surveyDetailsResponse = (SurveyListResponse) base;
                if (CommonMethods.isValidList(surveyDetailsResponse.getmListResponse())) {
                    ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
                    if (activityUtilities.isUserLoggedIn() && activityUtilities.getOTPVerified()) {
                        for (SurveyDetailsData detailsData : surveyDetailsResponse.getmListResponse()) {
                            // Each survey in the response list is stored through
                            // CommonMethods.saveSurveyData.
                            CommonMethods.saveSurveyData(mContext, detailsData);
                        }
                    } else {
                        // If the user is not logged in or not verified, the response is dropped
                        // and no broadcast is sent.
                        return;
                    }

                }
            }
            // Reached for any 2xx response after saving, including one that is not a
            // SurveyListResponse or whose list is empty.
            displayPendingSurveys();
        } else {
            displayPendingSurveys();
        }
    }

    private void displayPendingSurveys() {
        ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
        if (activityUtilities.isUserLoggedIn() && activityUtilities.getOTPVerified()) {
            // Receivers registered with LocalBroadcastManager for this action are told to show
            // pending surveys; from this service the intent carries no extras.
            Intent intent = new Intent("broadcast_pending_survey");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
