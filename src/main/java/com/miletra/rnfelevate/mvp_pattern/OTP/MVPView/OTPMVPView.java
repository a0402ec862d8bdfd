/*
 * Operations the OTP screen exposes to its presenter: view setup, the blank-entry error toggle, a
 * loading indicator, alerts, and navigation after a confirmed code.
 */
package com.miletra.rnfelevate.mvp_pattern.OTP.MVPView;

public interface OTPMVPView {
    void setUpToolBar();

    void setUpViews();

    void applyClickListners();

    void setHintTextBox();

    void setErrorTextViewVisibility(boolean isError, String otp, boolean fromValidation);

    void validateUIWidgets();

    void showLoading();

    void hideLoading();

    void showAlert(String message);

    void gotoDashBoard();

    //Call Api for getting pending surveys//
    void callPendingSurveyAPI();
}
