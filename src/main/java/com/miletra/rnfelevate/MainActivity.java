/*
 * Runs sign-up and sign-in on one screen: it takes the first name, last name and e-mail address,
 * checks them locally and posts them to the server with this activity as the IActivityCommunicate
 * callback. The answer arrives in callApiResult. On a 2xx UserInfoResponse it stores the session,
 * access token and user status in the preferences, marks the one-time code as not yet verified and
 * writes the user row. It then opens OTPActivity and closes itself. Any other answer, or any
 * failure while storing, leaves the user on this screen behind an error dialog.
 */
package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyEditText;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.mvp_pattern.OTP.activity.OTPActivity;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;
import com.miletra.rnfelevate.ws.model.UserRegisterRequest;

/**
 * MainActivity is the sign-up / sign-in screen. It takes the user's first name, last name and e-mail address,
 * registers (or signs in) the user on the server, keeps the session and the user's information and opens the
 * one-time code screen.
 */
public class MainActivity extends BaseActivity implements IActivityCommunicate {
    private static final String TAG = MainActivity.class.getSimpleName();

    private MyEditText mFirstNameEditText;
    private MyEditText mLastNameEditText;
    private MyEditText mEmailEditText;
    private TextView mErrorTextView;
    /**
     * Sends the form when its ripple animation completes, not when it is first touched.
     */
    private RippleView mSignInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();

        mFirstNameEditText = (MyEditText) findViewById(R.id.firstNameEditText);
        mLastNameEditText = (MyEditText) findViewById(R.id.lastNameEditText);
        mEmailEditText = (MyEditText) findViewById(R.id.emailEditText);
        mErrorTextView = (TextView) findViewById(R.id.errorTextView);
        mSignInButton = (RippleView) findViewById(R.id.btnSignIn);
        mSignInButton.setOnRippleCompleteListener(rippleView -> registerUser());
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((ImageButton) findViewById(R.id.backImageButton)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.toolbarTitle)).setText(getResources().getString(R.string.txt_main_title));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Checks the user's details and sends them to the server; an empty field or a malformed e-mail address is
     * refused with a message
     */
    private void registerUser() {
        // All three values are trimmed first, so a field holding only spaces counts as blank.
        String firstName = mFirstNameEditText.getText().toString().trim();
        String lastName = mLastNameEditText.getText().toString().trim();
        String email = mEmailEditText.getText().toString().trim();

        // Checks run in order and stop at the first failure: any blank field, then the e-mail
        // pattern, then the network connection; each failure shows its message inline.
        if (!CommonMethods.isValidString(firstName) || !CommonMethods.isValidString(lastName)
                || !CommonMethods.isValidString(email)) {
            showError(getResources().getString(R.string.txt_main_error_blank_fields));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(getResources().getString(R.string.txt_main_error_invalid_email));
        } else if (!Utils.getConnectionState(this)) {
            showError(getResources().getString(R.string.text_internet));
        } else {
            // Hides an error left over from an earlier attempt before the request goes out.
            mErrorTextView.setVisibility(View.GONE);
            showLoader(getResources().getString(R.string.txt_main_signing_in));
            UserRegisterRequest request = new UserRegisterRequest(firstName, lastName, email);
            // This activity is the callback, so callApiResult gets the answer and is the place
            // that hides the loader.
            APIController.getAPIInstance(this).registerUser(this, request);
        }
    }

    private void showError(String message) {
        mErrorTextView.setText(message);
        mErrorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The server's answer to the registration: on success the session, the access token, the user's status and
     * information are kept and the one-time code screen opens
     */
    @Override
    public void callApiResult(BaseResponse response, int statusCode) {
        // Hidden first so that the loader goes away on success, on a failed status and on an
        // exception alike.
        hideLoader();
        // Success needs both a 2xx status and a UserInfoResponse; a 2xx answer of any other type
        // still shows the generic error.
        if (statusCode >= 200 && statusCode < 300 && response instanceof UserInfoResponse) {
            try {
                UserInfoResponse userInfo = (UserInfoResponse) response;
                ActivityUtilities activityUtilities = new ActivityUtilities(this);
                // The session, token and status go into the preferences before the database row is
                // written and the next screen opens.
                activityUtilities.saveSessionDataInPrefs(userInfo.getUserId(), userInfo.getRole());
                activityUtilities.saveAccessTokenInPrefs(userInfo.getAccessToken());
                activityUtilities.setUserStatusInSharedPrefs(userInfo.getStatus());
                // Cleared on every sign-in, so even a user who verified before has to pass the
                // one-time code screen again.
                activityUtilities.setOTPVerified(this, false);

                UsersRepo usersRepo = new UsersRepo(this);
                // When saveUserInformation reports false, the existing row is updated with the new
                // information instead.
                if (!usersRepo.saveUserInformation(userInfo)) {
                    usersRepo.updateUserInfo(userInfo);
                }

                Intent intent = new Intent(MainActivity.this, OTPActivity.class);
                Bundle bundle = new Bundle();
                // Tells the code screen that no database update is asked for.
                bundle.putBoolean("is_db_update", false);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back on the code screen
                // does not return to the form.
                finish();
            } catch (Exception e) {
                // Any failure while storing or opening the next screen keeps the user here with
                // the generic error.
                Log.e(TAG, e.getMessage());
                Utils.showAlertDialog(this, getResources().getString(R.string.error_oops));
            }
        } else {
            Utils.showAlertDialog(this, getResources().getString(R.string.error_oops));
        }
    }
}
