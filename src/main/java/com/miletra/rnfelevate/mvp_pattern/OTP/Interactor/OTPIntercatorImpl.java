package com.miletra.rnfelevate.mvp_pattern.OTP.Interactor;

import android.content.Context;

import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.LoginOTPRequest;
import com.miletra.rnfelevate.ws.model.LoginResendCodeRequest;

import java.net.HttpURLConnection;

/**
 * Acts as its own response callback. Both API calls pass this object to APIController, and their
 * results come back through setResponseData.
 */
public class OTPIntercatorImpl implements OTPInteractor, OTPInteractor.setResponseData {

    //Interface variable for communication//
    OnLoadCompletionListner mListner;

    /**
     * A 2xx reply with a non-empty message is shown as an alert and does not mark the OTP
     * verified. Only a 2xx with an empty message sets the verified flag, opens the dashboard and
     * then requests pending surveys.
     */
    @Override
    public void setResponseData(int responseCode, String responseMessage) {
        // If the response code is with in range 200-300 is success status
        if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {   //success
            //Show error message
            if (CommonMethods.isValidString(responseMessage)) {
                //Show Error Message//
                mListner.showAlert(responseMessage);
            }
            // Goto Dashboard
            else {
                // Update Verified By
                new ActivityUtilities(AdeptAndroid.getInstance().getApplicationContext()).setOTPVerified(AdeptAndroid.getInstance().getApplicationContext(), true);
                //Goto Dashboard screens//
                mListner.gotoDashBoard();
                //Call the Pending Survey Api//
                mListner.callPendingSurveyAPI();
            }
        } else {  // error

            // Oops message
            if (responseCode == 0) {
                // A code of 0 always shows the generic error text, and any message passed with it
                // is ignored.
                mListner.showAlert(AdeptAndroid.getInstance().getApplicationContext().getString(R.string.error_oops));
                return;
            }

            // Show the Server Message
            if (CommonMethods.isValidString(responseMessage)) {
                //Show Error Message//
                mListner.showAlert(responseMessage);
            }
        }
    }

    /**
     * Each call overwrites mListner, so setResponseData reports to whichever listener was set
     * last.
     */
    @Override
    public void callOTPConfirmApi(Context context, LoginOTPRequest loginOTPRequest, OnLoadCompletionListner onLoadCompletionListener) {
        // Assign the call back
        this.mListner = onLoadCompletionListener;
        // Call the API to confirm the OTP
        APIController.getAPIInstance(context).confirmOTPRequest(loginOTPRequest, this);
    }

    @Override
    public void callOTPResendApi(Context context, OnLoadCompletionListner onLoadCompletionListener, LoginResendCodeRequest resendCodeRequest) {
        // Assign the call back
        this.mListner = onLoadCompletionListener;
        // Call the API to resend the OTP
        APIController.getAPIInstance(context).resendOTPRequest(this,resendCodeRequest);
    }
}
