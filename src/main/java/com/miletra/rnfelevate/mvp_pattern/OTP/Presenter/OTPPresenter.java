/*
 * Requests the OTP screen's view makes of its presenter: setup steps, blank-entry validation, the
 * confirm and resend calls, and the loading indicator.
 */
package com.miletra.rnfelevate.mvp_pattern.OTP.Presenter;

import android.content.Context;

import com.miletra.rnfelevate.ws.model.LoginOTPRequest;
import com.miletra.rnfelevate.ws.model.LoginResendCodeRequest;

public interface OTPPresenter {

    void initializeViews();

    void setupToolbar();

    void applyClickListeners();

    void setHintTextBox();

    /**
     * fromValidation is true for a submit that may confirm the code, and false for focus changes.
     */
    void setErrorTextViewVisibility(String myOtp, boolean fromValidation);

    void validateUIWidgets();

    void callOTPConfirmApi(Context context, LoginOTPRequest myOTPRequest);

    //Call MVP_Interactor to Call Api//
    void callOTPResendApi(Context context, LoginResendCodeRequest resendCodeRequest);

    //Show Loading//
    void showLoading();


    //Hiding Loading//
    void hideLoading();
}
