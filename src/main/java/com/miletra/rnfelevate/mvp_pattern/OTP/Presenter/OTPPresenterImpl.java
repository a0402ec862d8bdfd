/*
 * Sits between the OTP view and the interactor: most view requests are relayed straight back to
 * the view, and the only decision made here is whether the entered code is blank. The confirm and
 * resend calls pass this presenter to the interactor as its completion listener, so the
 * interactor's results come back through showAlert, gotoDashBoard and callPendingSurveyAPI and are
 * forwarded to the same view. Both collaborators are fixed at construction and never replaced.
 */
package com.miletra.rnfelevate.mvp_pattern.OTP.Presenter;

import android.content.Context;

import com.miletra.rnfelevate.mvp_pattern.OTP.Interactor.OTPInteractor;
import com.miletra.rnfelevate.mvp_pattern.OTP.MVPView.OTPMVPView;
import com.miletra.rnfelevate.mvp_pattern.notification.Presenter.NotificationListPresenterImpl;
import com.miletra.rnfelevate.ws.model.LoginOTPRequest;
import com.miletra.rnfelevate.ws.model.LoginResendCodeRequest;

public class OTPPresenterImpl implements OTPPresenter,OTPInteractor.OnLoadCompletionListner {

    //TAG//
    protected final static String TAG = NotificationListPresenterImpl.class.getName();
    //MVPInteractor variables//
    private OTPInteractor mOtpInteractor;

    //MVPView variables//
    private OTPMVPView mOtpMvpView;


    /**
     * OTPPresenterImpl Constructor for setting callback interface---->Implementers//
     * @param otpMvpView view callBack interface for implementer//
     * @param otpInteractor interactor used for the api calls//
     */
    public OTPPresenterImpl(OTPMVPView otpMvpView, OTPInteractor otpInteractor) {
        // Neither argument is null-checked; the methods below dereference them directly.
        mOtpMvpView=otpMvpView;
        mOtpInteractor=otpInteractor;
    }



    /**
     * getmOTPInteractor is used to get mOTPInteractor
     * @return mOTPInteractor of type OTPInteractor
     */
    public OTPInteractor getmOTPInteractor() {
        return mOtpInteractor;
    }

    /**
     * getmOTPMvpView is used to get mOTPMvpView
     * @return mOtpMvpView of type OTPMVPView
     */
    public OTPMVPView getmOTPMvpView() {
        return mOtpMvpView;
    }

    /**
     * InitializeViews
     *
     */
    @Override
    public void initializeViews() {
        getmOTPMvpView().setUpViews();
    }

    /**
     * setupToolbar
     *
     */
    @Override
    public void setupToolbar() {
        getmOTPMvpView().setUpToolBar();
    }

    /**
     * ApplyClickListeners
     *
     */
    @Override
    public void applyClickListeners() {
        getmOTPMvpView().applyClickListners();
    }

    /**
     * setHintTextBox
     *
     */
    @Override
    public void setHintTextBox() {
        getmOTPMvpView().setHintTextBox();
    }


    /**
     * setErrorTextViewVisibility
     *
     */
    @Override
    public void setErrorTextViewVisibility(String myOtp, boolean fromValidation) {
        // Blank means no characters at all; the activity trims before calling, so whitespace-only
        // input also counts as blank, while a null myOtp would throw.
        if (myOtp.equalsIgnoreCase("")) {
            // true asks the view to show the blank-entry error; the view then makes no API call.
            getmOTPMvpView().setErrorTextViewVisibility(true,myOtp,fromValidation);
        } else {
            // false hides the error and, when fromValidation is true, lets the view submit the
            // code.
            getmOTPMvpView().setErrorTextViewVisibility(false,myOtp,fromValidation);
        }
    }

    /**
     * ValidateUIWidgets
     *
     */
    @Override
    public void validateUIWidgets() {
        getmOTPMvpView().validateUIWidgets();
    }

    /**
     * CallApi
     *
     */
    @Override
    public void callOTPConfirmApi(Context context,LoginOTPRequest myOTPRequest) {
        // Passing this as listener routes the confirm result back to showAlert or gotoDashBoard
        // below.
        getmOTPInteractor().callOTPConfirmApi(context,myOTPRequest, this);
    }

    /**
     * CallApi
     *
     */
    @Override
    public void callOTPResendApi(Context context,LoginResendCodeRequest resendCodeRequest) {
        // The resend call shares the same listener, so its response is handled by the same three
        // callbacks.
        getmOTPInteractor().callOTPResendApi(context,this,resendCodeRequest);
    }


    /**
     * showLoading
     *
     */
    @Override
    public void showLoading() {
        getmOTPMvpView().showLoading();
    }

    /**
     * hideLoading
     *
     */
    @Override
    public void hideLoading() {
        getmOTPMvpView().hideLoading();
    }

    @Override
    public void showAlert(String message) {
        getmOTPMvpView().showAlert(message);
    }

    /**
     * gotoDashBoard
     *
     */
    @Override
    public void gotoDashBoard() {
        getmOTPMvpView().gotoDashBoard();
    }

    /**
     * Call the Pending Survey API calls
     */
    @Override
    public void callPendingSurveyAPI() {
        // Invoked by the interactor right after gotoDashBoard when the code is accepted.
        getmOTPMvpView().callPendingSurveyAPI();
    }
}
