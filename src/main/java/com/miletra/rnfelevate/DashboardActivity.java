/*
 * Runs the main dashboard screen: it shows the user's avatar, score, rank and name, routes taps to
 * the leaderboard, stats, quiz, study guide, competition and broadcast screens, and starts the
 * background services that fill the local database. Startup and resume work is spread over the
 * lifecycle: onCreate reads launch extras and sets up billing, onStart and onStop pair the local
 * broadcast receivers, onResume refreshes counts, header data and pending surveys, and onDestroy
 * releases receivers and the billing helper. Profile photos flow from the chooser popup through
 * onActivityResult and the crop screen to an upload, whose reply arrives in callApiResult. The
 * shared ActivityUtilities instance is created lazily, and several paths recreate it if it is
 * still null.
 */
package com.miletra.rnfelevate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.adapter.ChooseImageAdapter;
import com.miletra.rnfelevate.async.CheckIfChallengePendingAndPlayAsync;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.RippleEffect;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.receiver.ConnectivityChangeReceiver;
import com.miletra.rnfelevate.services.CheckPendingChallenge;
import com.miletra.rnfelevate.services.LoadLeaderboardDataIntoDb;
import com.miletra.rnfelevate.services.LoadStatsDataIntoDb;
import com.miletra.rnfelevate.services.LoadUserInfoDataIntoDb;
import com.miletra.rnfelevate.services.LogOutService;
import com.miletra.rnfelevate.services.RequeueAllFailedTransactions;
import com.miletra.rnfelevate.services.SendDeviceInfo;
import com.miletra.rnfelevate.util.IabBroadcastReceiver;
import com.miletra.rnfelevate.util.IabHelper;
import com.miletra.rnfelevate.util.IabResult;
import com.miletra.rnfelevate.util.Inventory;
import com.miletra.rnfelevate.util.Purchase;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateRequest;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DashboardActivity extends BaseActivity implements IActivityCommunicate, IabBroadcastReceiver.IabBroadcastListener, ISetData, RippleView.OnRippleCompleteListener {
    private static final String TAG = "DashboardActivity";

    /**
     * Request codes for startActivityForResult; each value routes one picker or crop result to its
     * own case in onActivityResult, so they must stay distinct.
     */
    private static final int PICK_FROM_CAMERA = 10000;
    private static final int PICK_FROM_FILE = 10001;
    private static final int PIC_CROP = 10002;
    private static final int PICK_FROM_CUSTOM_CROP_IMAGE = 10003;

    private ImageView CoinImageView;
    private TextView mCoinsTextView, mTotalQuestionsTextView, mManagerTitleTextView, mManagerNameTextView, mEmailTextView, mPercentCorrectTextView, mWeeklyRank;
    private TextView mNameTextView;
    private LinearLayout mLayoutSetting, mInviteFriend, mHelpActvity, mStudyGuideLinearLayout, mQuizSyncLayout, mLogout, mWhyEcho;
    private RippleView mBroadCastChallege, mBroadcastMessage, mBroadcastContent;
    private RippleEffect mLeaderboardLinearLayout, mStatsLinearLayout, mQuizNowLinearLayout, mBroadCastLinearLayout, mCompetitionLinearLayout;
    private IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    private TextView mNotificationCount;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarQuiz;
    private CircleImageView mUserProfileCircleImageView;
    private MaterialDialog mProgressDialog;
    String User_Role;
    private ConnectivityChangeReceiver mNetworkReceiver;
    private VersionUpdateFragment fragmentVersionUpdate;
    /**
     * Bitmap handed from the crop result in onActivityResult to uploadUserProfileImageOnServer,
     * which encodes it.
     */
    private Bitmap selectedPhoto;
    /**
     * Camera output URI chosen before the camera is launched and read back in the PICK_FROM_CAMERA
     * case, since the result intent is not used to find the photo.
     */
    private Uri profileUri;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private String test = null;
    boolean isUpdateDb = false;

    /**
     * Broadcast id from the launch intent; while it is non-empty onResume skips the pending-survey
     * check, and it is cleared at the end of onResume.
     */
    private String mBroadCastID = "";
    private ActivityUtilities utilities = null;

    /**
     * Survey id from the launch intent; it stays non-empty while its details request is in flight
     * and is reset to empty when SurveyDetailsData arrives in callApiResult.
     */
    private String surveyID = "";

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // onDestroy disposes the helper and sets it to null, so a query that finishes after
            // that is ignored.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Utils.complain(DashboardActivity.this, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Do we have the premium subscription?
            Purchase monthlyPremiumPurchase = inventory.getPurchase("subscribe_monthly_1.99");
            Purchase yearlyPremiumPurchase = inventory.getPurchase("subscribe_yearly");
            boolean isSubscribed = ((monthlyPremiumPurchase != null && InAppSubscriptionActivity.verifyDeveloperPayload(monthlyPremiumPurchase))
                    || (yearlyPremiumPurchase != null && InAppSubscriptionActivity.verifyDeveloperPayload(yearlyPremiumPurchase)));
            Log.d(TAG, "User " + (isSubscribed ? "HAS" : "DOES NOT HAVE") + " app usages subscription.");

            ActivityUtilities utilities = new ActivityUtilities(DashboardActivity.this);
            if (isSubscribed) {
                utilities.saveIsSubscribedInPrefs(true);
            } else {
                utilities.saveIsSubscribedInPrefs(false);
                Intent intentActivity = new Intent(DashboardActivity.this, InAppSubscriptionActivity.class);
                startActivity(intentActivity);
            }

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_main);
        // Clears the mode flags in Constants each time the dashboard is created, so a survey or
        // challenge mode set earlier does not carry over.
        Constants.IS_SURVEY_MODE = false;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Constants.IS_CHALLENGE_MODE = false;
        Constants.IS_CHALLENGE_SEND_MODE = false;

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("is_db_update")) {
                isUpdateDb = getIntent().getExtras().getBoolean("is_db_update");
            }

            // A broadcast id takes precedence over a survey id: only one of the two extras is
            // acted on, and the notification screen opens at once.
            if (getIntent().getExtras().containsKey("broadcast_id")) {
                mBroadCastID = getIntent().getExtras().getString("broadcast_id");
                goToNotificationScreen(mBroadCastID);
            } else if (getIntent().getExtras().containsKey("surveyId")) {
                surveyID = getIntent().getExtras().getString("surveyId");
                // The survey details are fetched only when the id is valid and the device is
                // online; the reply comes back to callApiResult as SurveyDetailsData, which hides
                // the loader shown here.
                if (CommonMethods.isValidString(surveyID)) {
                    if (Utils.getConnectionState(this)) {
                        // The cached survey list is cleared before the fetch so the survey screen
                        // is not opened from old data while the new details load.
                        if (AdeptAndroid.getInstance().listSurveyDetails != null) {
                            AdeptAndroid.getInstance().listSurveyDetails.clear();
                        }

                        showLoader(getString(R.string.loading_email_verification));

                        APIController.getAPIInstance(this).getSurveyDetails(surveyID, this, this);
                    }
                }
            } else {
                // With extras but no broadcast or survey id, or with no extras at all, a non-empty
                // cached survey list sends the user straight to the survey screen.
                if (CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)) {
                    goToSurveyScreen();
                }
            }
        } else {
            if (CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)) {
                goToSurveyScreen();
            }
        }

        ImageView ivMore = (ImageView) findViewById(R.id.more);

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialogWithOptions(true);
            }
        });

        // Views must be looked up before setListenerOnUIComponents runs, because that method
        // attaches listeners to the tiles found here.
        initializeUiComponents();

        RelativeLayout mNotificationRelativeLayout = (RelativeLayout) findViewById(R.id.notificationLayout);

        mNotificationRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNotificationScreen("");
            }
        });

        initInAppBilling();
        setListenerOnUIComponents();

        if (mNetworkReceiver == null) {
            mNetworkReceiver = new ConnectivityChangeReceiver();
        }

        // Registered from code only above API 23, because from Android 7.0 manifest-declared
        // receivers no longer get the connectivity change broadcast; onDestroy unregisters inside
        // a try because on older versions the receiver was never registered.
        if (Build.VERSION.SDK_INT > 23) {
            try {
                registerReceiver(mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (utilities == null) {
            utilities = new ActivityUtilities(this);
        }

        // The preference flag is saved before the services start, so later creations of this
        // screen skip the leaderboard and stats load while the flag stays true.
        if (!utilities.IsLeaderBoardAPICalled()) {
            utilities.setIsLeaderBoardAPICalledInPrefs(true);
            // load this month's leaderboard
            loadLeaderboardData();
            loadStatsData(false);
        }
    }

    private void goToNotificationScreen(String broadcast_id) {
        Intent intent = new Intent(this, NotificationActivity.class);
        if (CommonMethods.isValidString(mBroadCastID)) {
            intent.putExtra("broadcast_id", broadcast_id);
        }
        startActivity(intent);
    }

    /**
     * Finds the dashboard views and wires the avatar tap to Settings and the sync bar tap to an
     * explanatory alert; any failure here is only logged, leaving the fields null.
     */
    private void initializeUiComponents() {
        try {
            mLeaderboardLinearLayout = (RippleEffect) findViewById(R.id.leaderboardLinearLayout);
            mStatsLinearLayout = (RippleEffect) findViewById(R.id.statsLinearLayout);
            mQuizNowLinearLayout = (RippleEffect) findViewById(R.id.quizNowLinearLayout);
            mStudyGuideLinearLayout = (LinearLayout) findViewById(R.id.studyGuideLinearLayout);
            mBroadCastLinearLayout = (RippleEffect) findViewById(R.id.broadCastLinearLayout);
            mCompetitionLinearLayout = (RippleEffect) findViewById(R.id.competitionLinearLayout);
            mCoinsTextView = (TextView) findViewById(R.id.coinsTextView);
            mWeeklyRank = (TextView) findViewById(R.id.weeeklyRank);
            mNameTextView = (TextView) findViewById(R.id.nameTextView);
            mNotificationCount = (TextView) findViewById(R.id.tvNotificationCount);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mUserProfileCircleImageView = (CircleImageView) findViewById(R.id.userProfileCircleImageView);
            mQuizSyncLayout = (LinearLayout) findViewById(R.id.progress_layout);
            mProgressBarQuiz = (ProgressBar) findViewById(R.id.progressbar_quiz);

            mUserProfileCircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DashboardActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
            });

            mQuizSyncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showAlertDialog(DashboardActivity.this, getResources().getString(R.string.text_sync_question_message));
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Creates the billing helper and starts its asynchronous setup; nothing is queried until the
     * setup callback reports success.
     */
    private void initInAppBilling() {
        // RSA key
        final String key = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";

        // fail fast if the sample key placeholder was never replaced
        if (key.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }

        // Some sanity checks to see if the developer (that's you!) really followed the
        // instructions to run this sample (don't put these checks on your app!)
        if (getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, key);

        //enable debug logging
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // On success the purchases-updated receiver is registered before the first inventory
        // query, so later purchases trigger receivedBroadcast; a failed setup leaves
        // mBroadcastReceiver null, which onDestroy checks.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Utils.complain(DashboardActivity.this, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                mBroadcastReceiver = new IabBroadcastReceiver(DashboardActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Utils.complain(DashboardActivity.this, "Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    private void updateQuizSyncLayout() {
        QuestionsRepo questionsRepo = new QuestionsRepo(this);

        questionsRepo.getQuestionsCount();

        if (mQuizSyncLayout != null) {
            mQuizSyncLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes everything that can change while the screen is away: sync bar, unread count,
     * notification permission state, user info, header data, role-based tiles, pending challenges
     * and pending surveys.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updateQuizSyncLayout();

        // Must exist before updateNotificationUnreadCount, which reads it without a null check.
        if (utilities == null) {
            utilities = new ActivityUtilities(this);
        }

        updateNotificationUnreadCount();

        boolean isNotificationEnabled = NotificationManagerCompat.from(AdeptAndroid.getInstance()).areNotificationsEnabled();
        // The device info service is told only when the system notification setting differs from
        // the saved one, and only once an FCM token has been stored to send with it.
        if (utilities.IsNotificationEnabled() != isNotificationEnabled) {
            if (CommonMethods.isValidStringContent(utilities.getFcmTokenFromSharedPrefs())) {
                Intent intent = new Intent(this, SendDeviceInfo.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_notification_enabled", isNotificationEnabled);
                intent.putExtras(bundle);
                startService(intent);
            }
        }

        Utils.showDebugDBAddressLog(this);

        // Starts the user-info download service; the work in doInBackground is only a startService
        // call.
        LoadDataInBackgroundAsync dataInBackgroundAsync = new LoadDataInBackgroundAsync();
        dataInBackgroundAsync.execute();

        // Runs once while no check date is saved: it stores today's date in yyyy/MM/dd form and
        // schedules the job, so later resumes skip both.
        if (!CommonMethods.isValidString(utilities.getAPP_VERSION_CHECK(getApplicationContext()))) {
            utilities.setAPP_VERSION_CHECK(getApplicationContext(), new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
            Utils.scheduleJob(getApplicationContext());
        }
        setChallengeSendButtonVisibility();
        startService(new Intent(this, CheckPendingChallenge.class));

        // Online with no survey fetch or broadcast pending, the pending-survey check runs and a
        // cached survey list opens the survey screen; offline, only the cached list is used;
        // online with a survey or broadcast id pending, neither runs.
        if (!CommonMethods.isValidString(surveyID) && !CommonMethods.isValidString(mBroadCastID)
                && Utils.getConnectionState(this)) {
            // check if any pending surveys
            checkPendingSurveys();

            if (CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)) {
                goToSurveyScreen();
            }
        } else if (!Utils.getConnectionState(this)) {
            if (CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)) {
                goToSurveyScreen();
            }
        }

        // Cleared after the first resume so returning from the notification screen lets later
        // resumes run the survey check.
        if (CommonMethods.isValidString(mBroadCastID)) {
            mBroadCastID = "";
        }
    }

    /**
     * Callback from IabBroadcastReceiver when purchases change; it re-runs the same inventory
     * query as setup, so mGotInventoryListener updates the saved subscription state.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Utils.complain(this, "Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Refreshes the header from the local database and then shows or hides the broadcast tile by
     * role: employees have it hidden, any other non-empty role has it shown, and an empty or
     * missing role returns early and leaves the current visibility unchanged. The whole call is
     * skipped while the activity is finishing.
     */
    private void setChallengeSendButtonVisibility() {
        if (!isFinishing()) {
            LoadDataInBackground dataInBackground = new LoadDataInBackground();
            dataInBackground.execute();

            if (utilities == null) {
                utilities = new ActivityUtilities(this);
            }

            if (!CommonMethods.isValidString(utilities.getUserRoleFromSharedPrefs())) {
                return;
            }

            if (utilities.getUserRoleFromSharedPrefs()
                    .equalsIgnoreCase(Constants.USER_ROLE_EMPLOYEE)) {

                mBroadCastLinearLayout.setVisibility(View.GONE);
            } else mBroadCastLinearLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // The billing receiver is registered only after a successful setup, so it is null when
        // setup failed or never finished.
        super.onDestroy();
        // very important:
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        if (mNetworkReceiver != null) {
            try {
                unregisterReceiver(mNetworkReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // very important:
        Log.d(TAG, "Destroying helper.");
        // disposeWhenFinished lets an in-flight billing operation complete before release; the
        // field is then nulled so the billing callbacks, which check it, stop acting.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    /**
     * Local receivers are registered here and unregistered in onStop, so sync, challenge, role,
     * notification and logout events only update the screen while it is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(QuestionSyncReceiver,
                new IntentFilter("broadcast_question_sync"));

        LocalBroadcastManager.getInstance(this).registerReceiver(PendingChallengesReceiver,
                new IntentFilter("broadcast_pending_challenge"));

        LocalBroadcastManager.getInstance(this).registerReceiver(UserRoleUpdate,
                new IntentFilter("broadcast_user_role_update"));

        LocalBroadcastManager.getInstance(this).registerReceiver(notificationCountUpdate,
                new IntentFilter("action_notification_update"));

        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,
                new IntentFilter("broadcast_log_out"));

        // The update message extra is removed after the dialog is shown so the next onStart, for
        // example after returning from another screen, does not show it again.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(Constants.APP_UPDATE_MESSAGE)) {
                fragmentVersionUpdate = VersionUpdateFragment.newInstance(getIntent().getExtras().getString(Constants.APP_UPDATE_MESSAGE));
                fragmentVersionUpdate.show(getSupportFragmentManager(), VersionUpdateFragment.TAG);
                getIntent().removeExtra(Constants.APP_UPDATE_MESSAGE);
            }
        }

        if (utilities == null) {
            utilities = new ActivityUtilities(this);
        }
    }

    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array means the request was interrupted, which is treated the same
        // as a denial.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImagePopup();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*METHOD TO DISPLAY IMAGE POPUP FOR SELECT IMAGE*/
    public void showImagePopup() {
        final Dialog builder = new Dialog(this);

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setContentView(R.layout.custom_image_chooser_dialog);

        ImageView btnCancel = (ImageView) builder.findViewById(R.id.btnCancel);
        TextView title = (TextView) builder.findViewById(R.id.tv_title);
        GridView gridView = (GridView) builder.findViewById(R.id.gridView);
        setGridAdaptor(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    profileUri = Utils.getOutputMediaFileUri(Utils.MEDIA_TYPE_IMAGE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, profileUri);
                    // The dialog is dismissed only when the camera starts; if no camera app can
                    // handle the intent, the exception is printed and the chooser stays open.
                    try {
                        startActivityForResult(i, PICK_FROM_CAMERA);
                        builder.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    openFileBrowseDialog();
                    builder.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Wraps the Constants.images array in a list for the adapter; the grid position order set here
     * is what onItemClick relies on.
     */
    private void setGridAdaptor(GridView gridView) {
        List<Integer> titleList = Arrays.asList(Constants.images);
        gridView.setAdapter(new ChooseImageAdapter(this, R.layout.row_choose_image_grid, titleList));
    }

    /*HERE WE CAPTURE THE IMAGE FROM CAMERA AND CHOOSE PHOTO FROM GALLERY AND WE PASS TO THE OUR SERVER THAT IMAGE*/
    @SuppressLint("DefaultLocale")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_FROM_CAMERA: {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera writes to the URI saved in profileUri, so that URI is cropped
                    // rather than anything in the result intent.
                    if (profileUri != null) {
                        doCustomCrop(profileUri);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.image_not_captchured), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case PICK_FROM_FILE: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        // When no file path can be resolved the URI's string form is used instead,
                        // so the extension check still has something to test.
                        String path = Utils.getRealPathFromURI(selectedImage, this);

                        if (path == null && selectedImage != null) {
                            path = selectedImage.toString();
                        }

                        String fileExtension = Utils.getFileExtension(path);

                        // The check is case-insensitive: a path ending in IMG_01.JPG gives JPG,
                        // lowered to jpg, and passes, while a gif is rejected with a toast; the
                        // original URI, not the path, is sent to the crop screen.
                        if (fileExtension.toLowerCase().equals("png") || fileExtension.toLowerCase().equals("jpg") || fileExtension.toLowerCase().equals("jpeg") || fileExtension.toLowerCase().equals("bmp")) {
                            doCustomCrop(data.getData());

                        } else {
                            Toast.makeText(this, getResources().getString(R.string.image_not_valid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            case PIC_CROP: {
                if (data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            //get the cropped bitmap
                            selectedPhoto = extras.getParcelable("data");
                            if (selectedPhoto != null) {
                                uploadUserProfileImageOnServer();
                            } else {
                                System.out.println(getResources().getString(R.string.image_not_selected));
                            }
                        } else {
                            System.out.println(getResources().getString(R.string.image_not_selected));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case PICK_FROM_CUSTOM_CROP_IMAGE: {
                if (data != null) {
                    try {
                        Uri fileUri = data.getData();
                        if (fileUri != null) {
                            // CustomCropActivity returns a URI; it is decoded to a full bitmap
                            // through the content resolver before the upload.
                            selectedPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                            uploadUserProfileImageOnServer();
                        } else {
                            System.out.println(getResources().getString(R.string.image_not_selected));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * opens the custom crop screen for the given image URI
     */
    public void doCustomCrop(Uri uri) {
        Intent customCropImageActivity = new Intent(this, CustomCropActivity.class);
        customCropImageActivity.setData(uri);
        startActivityForResult(customCropImageActivity, PICK_FROM_CUSTOM_CROP_IMAGE);
    }

    /**
     * open file gallery
     */
    private void openFileBrowseDialog() {
        // From Lollipop the MediaStore image picker is used directly; older versions get a chooser
        // over ACTION_GET_CONTENT filtered to images. Both report back under PICK_FROM_FILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, PICK_FROM_FILE);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.choose_photo_to_upload)), PICK_FROM_FILE);
        }
    }

    /*METHOD TO UPDATE USER PROFILE*/
    private void uploadUserProfileImageOnServer() {
        try {
            // Checking internet connection availability
            if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {

                if (utilities == null) {
                    utilities = new ActivityUtilities(this);
                }

                UserInfoUpdateRequest request = new UserInfoUpdateRequest();
                request.setProfileImageData(Base64.encodeToString(Utils.BitmapHighToByteArray(selectedPhoto), Base64.DEFAULT));

                // 0 is for user profile request id
                APIController.getAPIInstance(this).updateUserInfo(request,
                        utilities.getUserIdFromSharedPrefs(),
                        this,
                        0);

            } else {
                showErrorDialog(getResources().getString(R.string.text_internet));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Tiles use the ripple-complete callback so navigation starts after the ripple animation ends;
     * the study guide row is a plain LinearLayout and uses an ordinary click.
     */
    private void setListenerOnUIComponents() {
        mLeaderboardLinearLayout.setOnRippleCompleteListener(rippleView -> {
            Intent intent = new Intent(DashboardActivity.this, LeaderboardActivity.class);
            startActivity(intent);
        });

        // The quiz tile first checks on a background thread that questions exist;
        // CheckIfQuestionsLoaded then decides which screen opens.
        mQuizNowLinearLayout.setOnRippleCompleteListener(rippleView -> new CheckIfQuestionsLoaded().execute());

        mStatsLinearLayout.setOnRippleCompleteListener(rippleView -> {
            Intent intent = new Intent(DashboardActivity.this, StatsActivity.class);
            startActivity(intent);
        });

        mStudyGuideLinearLayout.setOnClickListener(view -> {
            Intent intent = new Intent(DashboardActivity.this, StudyGuideActivity.class);
            startActivity(intent);
        });

        // false selects the broadcast popup branch of displayDialogWithOptions rather than the
        // overflow menu.
        mBroadCastLinearLayout.setOnRippleCompleteListener(rippleView -> {
            displayDialogWithOptions(false);
        });

        mCompetitionLinearLayout.setOnRippleCompleteListener(rippleView -> {
            Intent intent = new Intent(DashboardActivity.this, CompetitionActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void setData(int requestCode, String msg) {
        if (CommonMethods.isValidString(msg)) {
            Utils.showAlertDialog(this, msg, (dialog, which) -> {
                goToSurveyScreen();
            });
        }
    }

    // This is api call back method
    @Override
    public void callApiResult(BaseResponse response, int requestType) {
        if (response != null) {
            if (response instanceof UserInfoUpdateResponse) {
                String imageUrl = ((UserInfoUpdateResponse) response).getProfileImageURL();

                if (imageUrl != null && !imageUrl.isEmpty()) {
                    // start image download task and update UI
                    mProgressBar.setVisibility(View.VISIBLE);
                    Glide.with(DashboardActivity.this).load(imageUrl)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .centerCrop()
                            .placeholder(R.drawable.default2)
                            .error(R.drawable.default2)
                            .dontAnimate().into(mUserProfileCircleImageView);

                    UpdateUserProfileImageUrlAsync updateUserProfileImageUrlAsync = new UpdateUserProfileImageUrlAsync();
                    updateUserProfileImageUrlAsync.execute(imageUrl);
                }
            } else if (response instanceof SurveyDetailsData) {
                // Clearing surveyID lets later onResume calls run the pending-survey check again.
                surveyID = "";
                hideLoader();
                SurveyDetailsData data = (SurveyDetailsData) response;
                CommonMethods.saveSurveyData(this, data);

                // Other screens listening locally for broadcast_pending_survey get the saved
                // survey's id before the pending-survey check runs here.
                Intent intent = new Intent("broadcast_pending_survey");
                Bundle bundle = new Bundle();
                bundle.putInt("surveyId", data.getId());
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                checkPendingSurveys();
            }
        }
    }

    private void loadUserProfileFromUrl(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // start image download task and update UI
            mProgressBar.setVisibility(View.VISIBLE);
            Glide.with(DashboardActivity.this).load(imageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .centerCrop()
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .dontAnimate()
                    .into(mUserProfileCircleImageView);
        }
    }

    /**
     * Sync status changes refresh the sync bar; this and the receivers below are registered in
     * onStart and removed in onStop.
     */
    private BroadcastReceiver QuestionSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateQuizSyncLayout();
        }
    };

    /**
     * A pending challenge event starts CheckIfChallengePendingAndPlayAsync with this activity and
     * the challenge type.
     */
    private BroadcastReceiver PendingChallengesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkIfChallengeIsPending();
        }
    };

    /**
     * A role update re-runs the role check, so the broadcast tile appears or hides without
     * reopening the screen.
     */
    private BroadcastReceiver UserRoleUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setChallengeSendButtonVisibility();
        }
    };

    private BroadcastReceiver notificationCountUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits this receiver to the same action; the check only repeats
            // it, ignoring case.
            if (intent.getAction().equalsIgnoreCase("action_notification_update")) {
                updateNotificationUnreadCount();
            }
        }
    };

    private void checkIfChallengeIsPending() {
        CheckIfChallengePendingAndPlayAsync checkIfChallengePendingAndPlayAsync = new CheckIfChallengePendingAndPlayAsync(this, "challenge");
        checkIfChallengePendingAndPlayAsync.execute();
    }

    /**
     * Only starts the user-info download service; the downloaded data reaches the header later
     * through LoadDataInBackground.
     */
    private class LoadDataInBackgroundAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loadUserUpdatedInfo();
            return null;
        }

    }

    /**
     * Writes the new avatar URL into the local user row for the stored user id, off the main
     * thread; any failure is only logged.
     */
    private class UpdateUserProfileImageUrlAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                String imageUrl = params[0];
                if (utilities == null) {
                    utilities = new ActivityUtilities(DashboardActivity.this);
                }

                UsersRepo userRepo = new UsersRepo(DashboardActivity.this);
                userRepo.updateUserProfileImageUrl(utilities.getUserIdFromSharedPrefs(), imageUrl);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return null;
        }

    }

    /**
     * Counts questions in the local database off the main thread. With at least one question it
     * opens the quiz, or the category screen when efficient mode is on, and finishes the
     * dashboard; with zero it shows the sync error dialog.
     */
    private class CheckIfQuestionsLoaded extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            QuestionsRepo questionsRepo = new QuestionsRepo(DashboardActivity.this);
            return (questionsRepo.getQuestionsCount() > 0);
        }

        @Override
        protected void onPostExecute(Boolean isQuestionsLoaded) {
            if (isQuestionsLoaded) {
                if (utilities == null) {
                    utilities = new ActivityUtilities(DashboardActivity.this);
                }
                Intent intent = new Intent(DashboardActivity.this, QuizActivity.class);
                if (utilities.isEfficientModeEnable()) {
                    intent = new Intent(DashboardActivity.this, QuestionCategoryActivity.class);
                }

                startActivity(intent);
                finish();
            } else {
                showErrorDialog(getResources().getString(R.string.text_question_sync));
            }
        }
    }

    /**
     * Reads the stored user's row off the main thread and fills the header in onPostExecute on the
     * main thread; a missing row leaves the header unchanged.
     */
    private class LoadDataInBackground extends AsyncTask<Void, Void, User> {
        @Override
        protected User doInBackground(Void... voids) {
            if (utilities == null) {
                utilities = new ActivityUtilities(DashboardActivity.this);
            }

            UsersRepo usersRepo = new UsersRepo(DashboardActivity.this);
            return usersRepo.getUserInfo(utilities.getUserIdFromSharedPrefs());
        }

        @Override
        protected void onPostExecute(User user) {
            if (user != null) {
                String imageUrl = user.getProfileImageUrl();

                if (imageUrl != null && !imageUrl.isEmpty()) {
                    // start image download task and update UI
                    mProgressBar.setVisibility(View.VISIBLE);
                    Glide.with(DashboardActivity.this).load(imageUrl)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .centerCrop()
                            .placeholder(R.drawable.default_user)
                            .error(R.drawable.default_user)
                            .dontAnimate()
                            .into(mUserProfileCircleImageView);
                }

                // Grouping uses the US locale whatever the device locale, so a total score of
                // 12345 is shown as 12,345.
                String totalScore = NumberFormat.getNumberInstance(Locale.US).format(user.getTotalScore());
                mCoinsTextView.setText(totalScore);
                mWeeklyRank.setText(String.valueOf(user.getWeeklyRank()));
                String userName = user.getFirstName() + " " + user.getLastName();
                mNameTextView.setText(userName);
            }
        }
    }

    /**
     * Pops one fragment from the back stack; when the last one is popped the toolbar is set again
     * and the back button is shown.
     */
    @Override
    public void onBackPressed() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            if (backStackCount == 1) {
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                ImageButton backImageButton = (ImageButton) findViewById(R.id.backImageButton);
                backImageButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the leaderboard service for the this-month frame, passing that frame's label string
     * in the extras.
     */
    private void loadLeaderboardData() {
        Intent intent = new Intent(this, LoadLeaderboardDataIntoDb.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.CURRENT_FRAME, getString(R.string.frame_text_this_month));
        intent.putExtras(bundle);
        startService(intent);
    }

    private void loadUserUpdatedInfo() {
        Intent intent = new Intent(this, LoadUserInfoDataIntoDb.class);
        startService(intent);
    }

    private void requeueFailedTransactions() {
        Intent intent = new Intent(this, RequeueAllFailedTransactions.class);
        startService(intent);
    }

    /**
     * Shows a message in a single-button dialog using the app's font; the OK button only dismisses
     * it.
     */
    public void showErrorDialog(String errorMessage) {
        new MaterialDialog.Builder(this)

                .typeface("Helvetica_Neue_CE_55_Roman.ttf",
                        "Helvetica_Neue_CE_55_Roman.ttf")
                .content(errorMessage)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Ends the logout wait: any progress dialog is closed, and a non-empty error message in the
     * extras is shown in an error dialog.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras().containsKey(Constants.ERROR_MESSAGE)) {
                    String errorMessage = intent.getStringExtra(Constants.ERROR_MESSAGE);
                    if (CommonMethods.isValidStringContent(errorMessage)) {
                        showErrorDialog(errorMessage);
                    }
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(QuestionSyncReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(PendingChallengesReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(UserRoleUpdate);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationCountUpdate);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    /**
     * Starts the stats service; the is_refresh_view flag is passed through in its extras, and
     * onCreate sends false.
     */
    public void loadStatsData(boolean isRefresh) {
        Intent intent = new Intent(this, LoadStatsDataIntoDb.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_refresh_view", isRefresh);
        intent.putExtras(bundle);
        startService(intent);
    }

    public void logOutUser() {
        Intent intent = new Intent(this, LogOutService.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startService(intent);
    }

    private AlertDialog infoDialog;

    /**
     * true builds the overflow menu, placed at the top right and 300dp wide; false builds the
     * centred 350dp broadcast popup. Both keep the dialog in infoDialog so hideAlertDialog can
     * close it from any item.
     */
    private void displayDialogWithOptions(boolean isMoreOption) {
        if (isMoreOption) {
            LayoutInflater li = getLayoutInflater();
            View dialogLayout = li.inflate(R.layout.dashboard_navigation, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogLayout);
            infoDialog = builder.create();
            Window window = infoDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP | Gravity.RIGHT;
            window.setAttributes(wlp);
            // The window size is set after show() because the dialog applies its own layout when
            // shown, which would replace a size set earlier.
            infoDialog.show();
            int dialogWidth = (int) getResources().getDimension(R.dimen.size_300dp);
            int dialogHeight;
            dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(dialogWidth, dialogHeight);

            mLayoutSetting = (LinearLayout) dialogLayout.findViewById(R.id.layout_settings);
            mLayoutSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAlertDialog();
                    Intent i = new Intent(getApplicationContext(), SettingActivity.class);
                    // These screens are started from the application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(i);
                }
            });

            mWhyEcho = (LinearLayout) dialogLayout.findViewById(R.id.layout_why_elevate);
            mWhyEcho.setOnClickListener(view -> {
                hideAlertDialog();
                Intent i = new Intent(getApplicationContext(), WhyOneEchoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(i);
            });

            mInviteFriend = (LinearLayout) dialogLayout.findViewById(R.id.layout_invite_friends);
            mInviteFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAlertDialog();
                    Intent i = new Intent(getApplicationContext(), InviteFriendActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(i);
                }
            });

            mHelpActvity = (LinearLayout) dialogLayout.findViewById(R.id.layout_help);
            mHelpActvity.setOnClickListener(view -> {
                hideAlertDialog();
                Intent i = new Intent(getApplicationContext(), HelpActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(i);
            });

            mLogout = (LinearLayout) dialogLayout.findViewById(R.id.layout_logout);
            mLogout.setOnClickListener(view -> {
                hideAlertDialog();
                // Logout needs a connection; online, the progress dialog is shown if one exists
                // and LogOutService starts, and its error path ends in logoutReceiver; offline,
                // only a toast is shown.
                if (Utils.getConnectionState(getApplicationContext())) {
                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                    logOutUser();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_oops), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_broadcast_popup, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            infoDialog = builder.create();
            Window window = infoDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);

            infoDialog.show();
            int dialogWidth = (int) getResources().getDimension(R.dimen.size_350dp);
            int dialogHeight;
            dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(dialogWidth, dialogHeight);

            mBroadCastChallege = (RippleView) dialogView.findViewById(R.id.btnBroadcastChallenge);
            mBroadcastMessage = (RippleView) dialogView.findViewById(R.id.btnBroadcastMessage);
            mBroadcastContent = (RippleView) dialogView.findViewById(R.id.btnBroadcastContent);

            // The activity itself is the listener for all three buttons; onComplete tells them
            // apart by view id.
            mBroadCastChallege.setOnRippleCompleteListener(this);
            mBroadcastMessage.setOnRippleCompleteListener(this);
            mBroadcastContent.setOnRippleCompleteListener(this);
        }
    }

    /**
     * The field is nulled only when the dialog was showing, so a dialog that is already hidden
     * keeps its reference.
     */
    private void hideAlertDialog() {
        if (infoDialog != null) {
            if (infoDialog.isShowing()) {
                infoDialog.dismiss();
                infoDialog = null;
            }
        }
    }

    /**
     * Opens the send screen, passing the chosen type as the broadcastType extra.
     */
    private void openBroadcastScreen(String broadcastType) {
        Intent intent = new Intent(this, ChallengeSendActivity.class);
        intent.putExtra("broadcastType", broadcastType);
        startActivity(intent);
    }

    /**
     * Reads the unread count from preferences and needs utilities to be set first; a count above
     * zero is shown as its number, for example 3, while zero or less hides the badge.
     */
    private void updateNotificationUnreadCount() {
        int count = utilities.getNotificationUnreadCount();

        if (mNotificationCount != null) {
            if (count > 0) {
                mNotificationCount.setVisibility(View.VISIBLE);
                mNotificationCount.setText(String.valueOf(count));
            } else {
                mNotificationCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        String broadcastType = "";

        switch (rippleView.getId()) {

            case R.id.btnBroadcastChallenge: {
                broadcastType = "challenge";
                hideAlertDialog();
            }
            break;

            case R.id.btnBroadcastContent: {
                broadcastType = "content";
                hideAlertDialog();
            }
            break;

            case R.id.btnBroadcastMessage: {
                broadcastType = "message";
                hideAlertDialog();
            }
            break;
        }

        openBroadcastScreen(broadcastType);
    }
}
