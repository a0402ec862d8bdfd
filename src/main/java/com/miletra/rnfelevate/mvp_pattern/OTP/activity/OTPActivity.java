/*
 * Screen where the user enters a numeric code (employee role) or a text password (other roles) and
 * can request a new code. Views are built through the presenter in onCreate, and the user record
 * arrives through setUserData; until it does, Done and resend send no request. A submit goes from
 * this view to the presenter and then to the interactor, which replies through showAlert or
 * gotoDashBoard here, and both close the loading dialog. A successful confirmation opens the
 * dashboard, forwarding the is_db_update flag from this activity's own intent.
 */
package com.miletra.rnfelevate.mvp_pattern.OTP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.BaseActivity;
import com.miletra.rnfelevate.DashboardActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyEditText;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.interfaces.ISetUserData;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.mvp_pattern.OTP.Interactor.OTPIntercatorImpl;
import com.miletra.rnfelevate.mvp_pattern.OTP.MVPView.OTPMVPView;
import com.miletra.rnfelevate.mvp_pattern.OTP.Presenter.OTPPresenter;
import com.miletra.rnfelevate.mvp_pattern.OTP.Presenter.OTPPresenterImpl;
import com.miletra.rnfelevate.ws.model.LoginOTPRequest;
import com.miletra.rnfelevate.ws.model.LoginResendCodeRequest;

public class OTPActivity extends BaseActivity implements OTPMVPView, View.OnClickListener, RippleView.OnRippleCompleteListener,ISetUserData {

    // OTP error view
    private TextView mOTPErrorTextView;
    // OTP Text input layout
    private TextInputLayout mOTPInputLayout;
    //OTP Text input Edittext//
    private MyEditText mOTPInputEditText;
    // Button to resend the email verification
    private TextView mResendEmailTV;
    // Show the confirmation Message//
    private TextView mOTPDisplayMessage;
    //Displaying Header text//
    private TextView mHeaderText;
    //Done btn//
    private RippleView mDoneBtn;
    //Progress dailog//
    private MaterialDialog mProgressDialog;
    //Presenter varible//
    private OTPPresenter mPresenter;
    //Storing user Role//
    private String mUserRole = "";
    //Storing parent email//
    private String mParentEmail ="";
    //Flag passed on to the dashboard whether to update the database//
    private boolean isUpdateDb = false;
    //User data//
    private User mUserInfo=null;
    // On create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_activity);
        // Get the update Db value
        if( getIntent() != null && getIntent().getExtras() != null ) {
            // The flag stays false unless the extra is present; it is only read here and passed on
            // in gotoDashBoard.
            if(getIntent().getExtras().containsKey("is_db_update"))
                isUpdateDb = getIntent().getExtras().getBoolean("is_db_update");
        }


        //create the presenter//
        mPresenter = new OTPPresenterImpl(this, new OTPIntercatorImpl());
        // Order matters: the view fields are assigned in initializeViews, and the listener, hint
        // and focus steps that follow dereference them.
        mPresenter.setupToolbar();
        mPresenter.initializeViews();
        mPresenter.applyClickListeners();
        mPresenter.setHintTextBox();
        mPresenter.validateUIWidgets();
        //get the user details//
        Utils.getUserDetails(this,this);
    }
    /**
     * SetUpToolbar
     *
     */
    @Override
    public void setUpToolBar() {
        try {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // getSupportActionBar may return null; the resulting exception is caught below, which
            // also skips hiding the back button and title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((ImageButton) findViewById(R.id.backImageButton)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.toolbarTitle)).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setUpViews
     *
     */
    @Override
    public void setUpViews() {
        // Fields assigned here are used unguarded by the setup steps that follow, so this must run
        // before them.
        mOTPInputLayout = (TextInputLayout) findViewById(R.id.otpInputLayout);
        mOTPInputEditText=(MyEditText)findViewById(R.id.otpTextInputEditText);
        mOTPDisplayMessage=(TextView)findViewById(R.id.tv_confirm_email_message);
        mHeaderText =(TextView)findViewById(R.id.headerText);
        mOTPErrorTextView = (TextView) findViewById(R.id.otpErrorTextView);
        mResendEmailTV = (TextView) findViewById(R.id.tv_resend_mail);
        // Done button
        mDoneBtn = (RippleView) findViewById(R.id.btn_done);
    }

    /**
     * applyClickListener
     *
     */
    @Override
    public void applyClickListners() {
        // Resend is handled in onClick; the Done button is reported through onComplete.
        mResendEmailTV.setOnClickListener(this);
        // Done button
        mDoneBtn.setOnRippleCompleteListener(this);
    }

    /**
     * setHintTextBox
     *
     */
    @Override
    public void setHintTextBox() {
        // Get the user role
        mUserRole = new ActivityUtilities(getApplicationContext()).getUserRoleFromSharedPrefs();
        // If User Role is empty
        if (!CommonMethods.isValidString(mUserRole)) {
            // With no valid role, the layout's default hint, input type and texts stay, and the
            // IME action below is not set.
            return;
        }
        // If User Role is Employee
        else if (mUserRole.equalsIgnoreCase(Constants.USER_ROLE_EMPLOYEE)) {
            // Show Email verification layout
            mResendEmailTV.setVisibility(View.VISIBLE);
            mHeaderText.setText(getResources().getString(R.string.text_title_otp));
            mOTPDisplayMessage.setText(getResources().getString(R.string.please_check_your_otp_employee));
            mOTPInputEditText.setHint(getResources().getString(R.string.enter_otp));
            // The employee role types a numeric entry masked as a password and can ask for a
            // resend.
            mOTPInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        // Any other User Role
        else {
            // Hide Email verification layout
            mResendEmailTV.setVisibility(View.GONE);
            // Other roles enter a masked text password instead; the resend link is hidden, and the
            // message, though set, is hidden too.
            mHeaderText.setText(getResources().getString(R.string.text_title_console));
            mOTPDisplayMessage.setText(getResources().getString(R.string.please_check_your_otp_non_employee));
            // Hide Message
            mOTPDisplayMessage.setVisibility(View.GONE);

            mOTPInputEditText.setHint(getResources().getString(R.string.enter_web_password));
            mOTPInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Makes the keyboard show a Done action; reached only for a valid role.
        mOTPInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

    }

    /**
     * validateUIWidgets
     *
     */
    @Override
    public void validateUIWidgets() {
        //OTP editText on focus change listener
        mOTPInputLayout.getEditText().setOnFocusChangeListener((view, hasFocus) -> mPresenter.setErrorTextViewVisibility(mOTPInputLayout.getEditText().getText().toString().trim(), false));
    }

    /**
     * setErrorTextViewVisibility
     *
     */
    @Override
    public void setErrorTextViewVisibility(boolean isError,String myOTP, boolean fromValidation) {
        // Show Error
        if (isError) {
            // Shown when the trimmed input is blank, on focus change or on Done; no request is
            // made in this branch.
            mOTPErrorTextView.setVisibility(View.VISIBLE);
            // The blank-entry message follows the role read in setHintTextBox: OTP wording for
            // employees, console wording otherwise.
            if(mUserRole.equalsIgnoreCase(Constants.USER_ROLE_EMPLOYEE)) {
                mOTPErrorTextView.setText(getResources().getString(R.string.error_otp_blank));
            }else{
                mOTPErrorTextView.setText(getResources().getString(R.string.error_console_blank));
            }
        }
        // Hide Error
        else {
            if(mOTPErrorTextView != null)
                mOTPErrorTextView.setVisibility(View.GONE);

            // Only Done sets fromValidation; focus changes end here after hiding the error.
            if (fromValidation) {
                // Without the user record or a valid email the submit is dropped silently, and no
                // loading dialog is shown.
                if(mUserInfo!=null) {
                    if (CommonMethods.isValidString(mUserInfo.getEmail())) {
                        // The dialog opened here is closed by showAlert or gotoDashBoard when the
                        // interactor reports back.
                        mPresenter.showLoading();
                        //Initialize confirm otp request for calling api//
                        LoginOTPRequest myLoginOTPRequest=new LoginOTPRequest();
                        //Adding password//
                        myLoginOTPRequest.setAuthCode(myOTP);
                        //Adding email//
                        myLoginOTPRequest.setEmail(mUserInfo.getEmail());
                        //calling api from presenter//
                        mPresenter.callOTPConfirmApi(this,myLoginOTPRequest);
                    }
                }
            }
        }
    }

    /**
     * showLoding
     *
     */
    @Override
    public void showLoading() {
        // Replaces the field with a new dialog; hideLoading dismisses whichever one the field
        // holds.
        mProgressDialog = ActivityUtilities.showProgressDialog(OTPActivity.this, getString(R.string.loading_email_verification));
    }

    /**
     * hideLoading
     *
     */
    @Override
    public void hideLoading() {
        // Clearing the field makes repeated calls no-ops, since both showAlert and gotoDashBoard
        // call this.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * showAlert
     *
     */
    @Override
    public void showAlert(String message) {
        // Dismisses any loading dialog before the alert; the interactor routes here server errors,
        // the generic failure for response code 0, and success responses that carry a message.
        mPresenter.hideLoading();
        Utils.showAlertDialog(this, message);
    }

    /**
     * Goto Dashboard
     *
     */
    @Override
    public void gotoDashBoard() {
        //load questions for sync//
        loadQuestions();
        new ActivityUtilities(this).setIsSyncQuestionAPICalledFirstTimeInPrefs(true);
        mPresenter.hideLoading();
        Intent dashboardIntent = new Intent(OTPActivity.this, DashboardActivity.class);
        // Bundle
        Bundle dataBundle = new Bundle();
        // Forwards the flag read in onCreate, false if the extra was absent.
        dataBundle.putBoolean("is_db_update", isUpdateDb);
        dashboardIntent.putExtras(dataBundle);
        // finish after startActivity removes this screen, so going back from the dashboard does
        // not return to code entry.
        startActivity(dashboardIntent);
        // Finish the same
        finish();
    }

    /**
     * Call the Pending Survey API calls
     */
    @Override
    public void callPendingSurveyAPI() {
    }

    /**
     * OnClick Listener
     *
     */
    @Override
    public void onClick(View v) {
        // Only the resend link is registered with this listener in applyClickListners.
        switch (v.getId()) {
            // Re send the verification code
            case R.id.tv_resend_mail:
                // Same guard as a submit: without user data or a valid email, nothing is sent and
                // no loader shows.
                if(mUserInfo!=null) {
                    if (CommonMethods.isValidString(mUserInfo.getEmail())) {
                        // Resend replies use the same callbacks as confirm, so this loader closes
                        // in showAlert or gotoDashBoard.
                        mPresenter.showLoading();
                        //Initialize resend code request for calling api//
                        LoginResendCodeRequest resendCodeRequest=new LoginResendCodeRequest();
                        //Adding email//
                        resendCodeRequest.setEmail(mUserInfo.getEmail());
                        //calling api from presenter//
                        mPresenter.callOTPResendApi(this,resendCodeRequest);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * onComplete Listener
     *
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            // Done
            case R.id.btn_done:
                // true marks a submit, so a non-blank trimmed entry is sent as the auth code.
                mPresenter.setErrorTextViewVisibility(mOTPInputLayout.getEditText().getText().toString().trim(), true);
                break;
        }
    }

    /**
     * setUserData is used to get setUserData
     * @param myUserData of type User
     */
    @Override
    public void setUserData(User myUserData) {
        // Callback from Utils.getUserDetails started in onCreate; Done and resend read the email
        // from this record.
        mUserInfo=myUserData;
    }
}
