/*
 * The screen reads the optional parent address from the intent and wires two buttons: one asks the
 * server to send the mail again, the other fetches the user's info. Both requests go through
 * APIController with this activity as the callback, so each answer arrives in callApiResult. That
 * method hides the loader and then either moves on, shows a message, or shows a generic error.
 * Moving on stores the joined status and replaces this screen with the next one.
 */
package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.model.UserInfo;
import com.miletra.rnfelevate.mvp_pattern.OTP.activity.OTPActivity;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.ConfirmEmailResponse;
import com.miletra.rnfelevate.ws.model.UserInfoRequest;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;

/**
 * AlmostDoneActivity is shown while the user's e-mail address is not confirmed (status not joined). The user can
 * ask for the confirmation mail again, and goes on once the server says the user has joined.
 */
public class AlmostDoneActivity extends BaseActivity implements IActivityCommunicate {
    private static final String TAG = AlmostDoneActivity.class.getSimpleName();

    /**
     * Starts empty rather than null, so the message text and the request never get a null address
     * when the extra is missing.
     */
    private String mParentEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almost_done);
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("parent_email")) {
            mParentEmail = getIntent().getExtras().getString("parent_email");
        }
        setupToolbar();

        TextView messageTextView = (TextView) findViewById(R.id.almostDoneMessageTextView);
        // The address fills the placeholder of the message string; an invalid address leaves the
        // placeholder blank.
        messageTextView.setText(getResources().getString(R.string.txt_almost_done_message,
                CommonMethods.isValidString(mParentEmail) ? mParentEmail : ""));

        RippleView resendButton = (RippleView) findViewById(R.id.btnResendMail);
        resendButton.setOnRippleCompleteListener(rippleView -> resendConfirmationMail());
        RippleView continueButton = (RippleView) findViewById(R.id.btnContinue);
        continueButton.setOnRippleCompleteListener(rippleView -> checkUserStatus());
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((ImageButton) findViewById(R.id.backImageButton)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.toolbarTitle)).setText(getResources().getString(R.string.txt_almost_done_title));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Asks the server to send the confirmation mail again
     */
    private void resendConfirmationMail() {
        // Checked before the loader is shown, so when offline the user sees only the alert and no
        // request is sent.
        if (!Utils.getConnectionState(this)) {
            Utils.showAlertDialog(this, getResources().getString(R.string.text_internet));
            return;
        }
        ActivityUtilities activityUtilities = new ActivityUtilities(this);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(activityUtilities.getUserIdFromSharedPrefs());
        userInfo.setEmail(mParentEmail);
        showLoader(getResources().getString(R.string.loading_email_verification));
        // The answer comes back to callApiResult as a ConfirmEmailResponse.
        APIController.getAPIInstance(this).confirmEmail(userInfo, this);
    }

    /**
     * Asks the server for the user's status
     */
    private void checkUserStatus() {
        if (!Utils.getConnectionState(this)) {
            Utils.showAlertDialog(this, getResources().getString(R.string.text_internet));
            return;
        }
        ActivityUtilities activityUtilities = new ActivityUtilities(this);
        showLoader(getResources().getString(R.string.loading_email_verification));
        // The answer comes back to callApiResult as a UserInfoResponse.
        APIController.getAPIInstance(this).getUserInfo(new UserInfoRequest(activityUtilities.getUserIdFromSharedPrefs()), this);
    }

    @Override
    public void callApiResult(BaseResponse response, int statusCode) {
        hideLoader();
        // Only 2xx codes count as success: 204 does, 304 does not.
        boolean isSuccess = statusCode >= 200 && statusCode < 300;
        String status = null;
        String message = null;
        // A ConfirmEmailResponse is read even when the call failed, so the server's message is
        // shown whatever the status code.
        if (response instanceof ConfirmEmailResponse) {
            status = ((ConfirmEmailResponse) response).getStatus();
            message = ((ConfirmEmailResponse) response).getMessage();
        } else if (isSuccess && response instanceof UserInfoResponse) {
            status = ((UserInfoResponse) response).getStatus();
            if (Constants.USER_STATUS_JOINED.equalsIgnoreCase(status)) {
                UserInfoResponse userInfo = (UserInfoResponse) response;
                // The response's id is replaced with the stored one, so the saved row is the
                // signed-in user's.
                userInfo.setUserId(new ActivityUtilities(this).getUserIdFromSharedPrefs());
                new UsersRepo(this).updateUserInfo(userInfo);
            } else {
                message = getResources().getString(R.string.txt_almost_done_not_confirmed);
            }
        }
        // Moving on comes first, then a message, then the generic error; a success that is neither
        // joined nor carries a message shows nothing.
        if (isSuccess && Constants.USER_STATUS_JOINED.equalsIgnoreCase(status)) {
            goOn();
        } else if (CommonMethods.isValidString(message)) {
            Utils.showAlertDialog(this, message);
        } else if (!isSuccess) {
            Utils.showAlertDialog(this, getResources().getString(R.string.error_oops));
        }
    }

    /**
     * The user has joined: opens the one-time code screen, or the dashboard when the code is already verified
     */
    private void goOn() {
        ActivityUtilities activityUtilities = new ActivityUtilities(this);
        // The status is stored before the next screen starts, so that screen sees the user as
        // joined.
        activityUtilities.setUserStatusInSharedPrefs(Constants.USER_STATUS_JOINED);
        Intent intent;
        // With the code already verified the user skips the one-time code screen, e.g. a user
        // coming back to confirm the mail goes straight to the dashboard.
        if (activityUtilities.getOTPVerified()) {
            intent = new Intent(this, DashboardActivity.class);
        } else {
            intent = new Intent(this, OTPActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_db_update", false);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing this screen means Back from the next screen does not return here.
        finish();
    }
}
