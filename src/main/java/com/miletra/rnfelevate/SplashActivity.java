package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.mvp_pattern.OTP.activity.OTPActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * SplashActivity class is used to display splash screen when application is launched. If user already logged in,
 * it checks the stored user status and OTP verification and enters user to require activity
 */
public class SplashActivity extends BaseActivity {
    private final static String TAG = SplashActivity.class.getSimpleName();
    /**
     * Splash delay in milliseconds (3000 ms = 3 s).
     */
    private static final int SCREEN_SLEEP_TIME = 3000;
    /**
     * Created on the thread that constructs the activity, so the delayed runnable runs on the UI
     * thread; onDestroy clears it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Override method of ACtivity, on create of activity
     *
     * @param savedInstanceState Bundle object if there
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        utilities = new ActivityUtilities(SplashActivity.this);
        //To clear the details listed in Survey Details
        AdeptAndroid.getInstance().listSurveyDetails.clear();
        if (utilities.isUserLoggedIn()) {
            // Set only for a logged-in user whose OTP is already verified; everyone else leaves
            // the flag as it was.
            if (utilities.getOTPVerified())
                isAppWentToBg = true;
        }
        delayScreen();
    }

    /**
     * After initial sleep of application, checks user is logged in or not and if it is true then moves user
     * according to the stored status and OTP verification. Otherwise it moves user to MainActivity for further
     * sign in process
     */
    private void delayScreen() {
        try {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    ActivityUtilities utilities = new ActivityUtilities(SplashActivity.this);
                    if (utilities.isUserLoggedIn()) {
                        UsersRepo usersRepo = new UsersRepo(SplashActivity.this);
                        User user = usersRepo.getUserInfo(utilities.getUserIdFromSharedPrefs());
                        String status = utilities.getUserStatusFromSharedPrefs();
                        // A missing status is treated as joined and written back, so later
                        // launches read the same value.
                        if (status == null) {
                            status = Constants.USER_STATUS_JOINED;
                            utilities.setUserStatusInSharedPrefs(status);
                        }
                        // Order matters: joined and verified goes to the dashboard; unverified
                        // always goes to OTP whatever the status; verified but not joined goes to
                        // AlmostDone.
                        if (status.equalsIgnoreCase(Constants.USER_STATUS_JOINED) && utilities.getOTPVerified()) {
                            intent = new Intent(SplashActivity.this, DashboardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_db_update", false);
                            intent.putExtras(bundle);
                        } else if (!utilities.getOTPVerified()) {
                            intent = new Intent(SplashActivity.this, OTPActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_db_update", false);
                            intent.putExtras(bundle);
                        } else {
                            intent = new Intent(SplashActivity.this, AlmostDoneActivity.class);
                            intent.putExtra("parent_email", user.getEmail());
                        }
                    } else {
                        //To reset the badge count
                        ShortcutBadger.removeCount(SplashActivity.this);
                        intent = new Intent(SplashActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                }
            }, SCREEN_SLEEP_TIME);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending runnable so a splash closed within the 3 s cannot still start the next
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
