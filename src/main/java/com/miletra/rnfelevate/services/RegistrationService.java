/*
 * Sends the stored user's name and email to the registration endpoint and records the
 * email-confirmation flag that comes back. Work is queued through enqueueWork under a fixed
 * JOB_ID. onHandleWork checks connectivity, sets mContext and calls callRegistrationApi. That
 * method reads the user row for the id in shared preferences and calls APIController.registerUser
 * only when first name, last name and email are all valid. callApiResult handles a 2xx
 * UserInfoResponse by writing its email-confirmed value into the users table.
 */
package com.miletra.rnfelevate.services;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;
import com.miletra.rnfelevate.ws.model.UserRegisterRequest;

public class RegistrationService extends JobIntentService implements IActivityCommunicate {

    private static final String TAG = RegistrationService.class.getSimpleName();
    /**
     * JobIntentService requires the same job id for every piece of work enqueued to this class.
     */
    static final int JOB_ID = 2000;
    private Context mContext;
    private String mFirstName;
    private String mLastName;
    private String mEmail;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RegistrationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                // mContext is assigned only here, so callRegistrationApi and callApiResult depend
                // on onHandleWork having run on a connected device first.
                mContext = this;
                callRegistrationApi();
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    public void callRegistrationApi() {
        ActivityUtilities utilities = new ActivityUtilities(mContext);
        UsersRepo usersRepo = new UsersRepo(mContext);
        // An id of zero or below means no signed-in user, and no request is made.
        if (utilities.getUserIdFromSharedPrefs() > 0) {
            User user = usersRepo.getUserInfoForSettings(utilities.getUserIdFromSharedPrefs());
            mFirstName = user.getFirstName();
            mEmail = user.getEmail();
            mLastName = user.getLastName();
            // All three fields must pass; if any one is missing, nothing is sent and there is no
            // callback.
            if (CommonMethods.isValidStringContent(mFirstName) && CommonMethods.isValidStringContent(mLastName) &&
                    CommonMethods.isValidStringContent(mEmail)) {
                UserRegisterRequest request = new UserRegisterRequest(mFirstName, mLastName, mEmail);
                APIController.getAPIInstance(mContext).registerUser(this, request);
            }
        }
    }

    @Override
    public void callApiResult(BaseResponse response, int statusCode) {
        // Any other status or response type is ignored without logging.
        if (statusCode >= 200 && statusCode < 300 && response instanceof UserInfoResponse) {
            ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
            UsersRepo usersRepo = new UsersRepo(mContext);
            // Only the email-confirmed value from the reply is stored, under the user id from
            // shared preferences.
            usersRepo.updateUserInfoEmailVerification(activityUtilities.getUserIdFromSharedPrefs(),
                    ((UserInfoResponse) response).getEmailConfirmed());
        }
    }
}
