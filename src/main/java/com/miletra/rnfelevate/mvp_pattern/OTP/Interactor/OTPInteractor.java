package com.miletra.rnfelevate.mvp_pattern.OTP.Interactor;

import android.content.Context;

import com.miletra.rnfelevate.ws.model.LoginOTPRequest;
import com.miletra.rnfelevate.ws.model.LoginResendCodeRequest;

public interface OTPInteractor {

    //Interface to set Api Response//
    interface setResponseData {
        /**
         * Receives the HTTP status and the server message, which may be empty, once a confirm or
         * resend request finishes.
         */
        void setResponseData(int responseCode, String responseMessage);
    }

    //OtpViewFragment callBacks//
    interface OnLoadCompletionListner {
        //Interface to show alert dailog//
        void showAlert(String message);

        //Interface to open the dashboard//
        void gotoDashBoard();

        //Interface to call the pending survey api//
        void callPendingSurveyAPI();
    }


    void callOTPConfirmApi(Context context, LoginOTPRequest loginOTPRequest, OnLoadCompletionListner onLoadCompletionListener);

    /**
     * The listener comes before the request here, the reverse of callOTPConfirmApi.
     */
    void callOTPResendApi(Context context, OnLoadCompletionListner onLoadCompletionListener, LoginResendCodeRequest resendCodeRequest);
}
