package com.miletra.rnfelevate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.SurveyOptionRepo;
import com.miletra.rnfelevate.db.SurveyQuestionRepo;
import com.miletra.rnfelevate.db.SurveyRepo;
import com.miletra.rnfelevate.model.SurveyBean;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.FeedbackActivity;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.LinearScaleActivity;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.OptionQuestionActivity;
import com.miletra.rnfelevate.mvp_pattern.Survey.services.CheckPendingSurvey;
import com.miletra.rnfelevate.services.SyncQuestionsDataIntoDb;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;

import java.util.ArrayList;

/**
 * BaseActivity is the parent of the app's screens. It shows and hides the progress dialog, starts the question
 * sync and the check of pending surveys, opens the survey screen for the pending survey question when the
 * broadcast_pending_survey broadcast arrives, and keeps the time the app spends in the foreground, which is sent
 * to the server when the app goes to the background.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private static final String BROADCAST_PENDING_SURVEY = "broadcast_pending_survey";
    /**
     * The type constants are matched as substrings of the lowercased question type, so a type such
     * as "Linear_Scale" picks the scale screen.
     */
    private static final String TYPE_LINEAR_SCALE = "linear";
    private static final String TYPE_SCALE = "scale";
    private static final String TYPE_FEEDBACK = "feedback";
    private static final String TYPE_TEXT = "text";
    // time the app must stay without a started screen to count as in the background (not between two screens)
    private static final long BACKGROUND_DELAY_MILLIS = 700;

    /**
     * True when the app has been in the background (or is being launched by a signed-in user): the next screen
     * that starts begins a new foreground session
     */
    public static boolean isAppWentToBg = false;

    /**
     * Number of the app's screens that are started; 0 means the app is in the background
     */
    private static int sStartedActivities = 0;

    public ActivityUtilities utilities;

    private MaterialDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utilities = new ActivityUtilities(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sStartedActivities++;
        // Only the first screen started after the background begins a new session. The flag is
        // cleared at once, so later screens don't.
        if (isAppWentToBg) {
            isAppWentToBg = false;
            applicationWillEnterForeground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is resumed, so only the screen in front
        // opens the survey. A broadcast sent while none is resumed is lost.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPendingSurveyReceiver,
                new IntentFilter(BROADCAST_PENDING_SURVEY));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPendingSurveyReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guard keeps the count from going below zero.
        if (sStartedActivities > 0) {
            sStartedActivities--;
        }
        // A rotation stops and restarts the screen, and isChangingConfigurations() keeps that from
        // counting as the background.
        if (sStartedActivities == 0 && !isChangingConfigurations()) {
            final Context context = getApplicationContext();
            // The application context is held because this screen may be destroyed before the
            // delayed call runs.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A screen started within the delay has raised the count again, so moving
                    // between two screens isn't taken as the background.
                    if (sStartedActivities == 0) {
                        applicationDidEnterBackground(context);
                    }
                }
            }, BACKGROUND_DELAY_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it doesn't outlive its screen.
        hideLoader();
        super.onDestroy();
    }

    /**
     * The app comes to the foreground: the start of the session is kept for a signed-in, verified user
     */
    private void applicationWillEnterForeground() {
        try {
            ActivityUtilities activityUtilities = new ActivityUtilities(getApplicationContext());
            if (activityUtilities.isUserLoggedIn() && activityUtilities.getOTPVerified()) {
                CommonMethods.saveSessionTime(getApplicationContext(), false);
            }
        } catch (Exception e) {
            Log.e(TAG, "applicationWillEnterForeground: " + e.getMessage());
        }
    }

    /**
     * The app goes to the background: the time spent in the foreground since the session started is sent to
     * the server (a failed post is kept and sent again later) and the session is cleared
     */
    private static void applicationDidEnterBackground(Context context) {
        // Set first, so the next started screen begins a new session even if the send fails.
        isAppWentToBg = true;
        try {
            ActivityUtilities activityUtilities = new ActivityUtilities(context);
            String timeInSeconds = CommonMethods.getTimeInSeconds(context);
            if (activityUtilities.isUserLoggedIn() && activityUtilities.getOTPVerified()
                    && CommonMethods.isValidString(timeInSeconds) && Integer.parseInt(timeInSeconds) > 0) {
                APIController.getAPIInstance(context).sendSesssionTimeRequest(timeInSeconds, null, 0);
            }
            // The session is cleared whether or not anything was sent.
            CommonMethods.saveSessionTime(context, true);
        } catch (Exception e) {
            Log.e(TAG, "applicationDidEnterBackground: " + e.getMessage());
        }
    }

    /**
     * Shows the progress dialog with the given message
     *
     * @param message the message of the dialog
     */
    public void showLoader(String message) {
        try {
            // No dialog is shown on a finishing screen, whose window is going away.
            if (isFinishing()) {
                return;
            }
            // Any dialog already shown is dismissed first, so at most one is held and none is left
            // without a dismiss.
            hideLoader();
            mProgressDialog = ActivityUtilities.showProgressDialog(this, message);
        } catch (Exception e) {
            Log.e(TAG, "showLoader: " + e.getMessage());
        }
    }

    /**
     * Hides the progress dialog, if it is shown
     */
    public void hideLoader() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "hideLoader: " + e.getMessage());
        }
        // Dropped even when dismiss fails, so a later call doesn't touch a stale dialog.
        mProgressDialog = null;
    }

    /**
     * Starts the sync of the questions from the server into the database
     */
    public void loadQuestions() {
        Intent intent = new Intent(this, SyncQuestionsDataIntoDb.class);
        startService(intent);
    }

    /**
     * Starts the check of the pending surveys; the service answers with the broadcast_pending_survey broadcast
     */
    public void checkPendingSurveys() {
        Intent intent = new Intent(this, CheckPendingSurvey.class);
        startService(intent);
    }

    /**
     * Opens the survey screen for the first unanswered question of the first pending survey, by the question's
     * type: a 1 to 10 scale, a free text feedback, or a choice among the options
     */
    public void goToSurveyScreen() {
        try {
            ArrayList<SurveyDetailsData> surveys = AdeptAndroid.getInstance().listSurveyDetails;
            // Both lists must be valid; a pending survey without questions opens nothing.
            if (CommonMethods.isValidList(surveys) && CommonMethods.isValidList(surveys.get(0).getQuestions())) {
                QuestionBeanSurvey question = surveys.get(0).getQuestions().get(0);
                Intent intent = new Intent(this, getSurveyScreen(question));
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "goToSurveyScreen: " + e.getMessage());
        }
    }

    /**
     * @param question a survey question
     * @return the screen that asks the question
     */
    private Class<?> getSurveyScreen(QuestionBeanSurvey question) {
        // A null type is treated as empty.
        String type = question.getType() == null ? "" : question.getType().toLowerCase();
        // The checks run in this order, so a type containing both "scale" and "text" gets the
        // scale screen.
        if (type.contains(TYPE_LINEAR_SCALE) || type.contains(TYPE_SCALE)) {
            return LinearScaleActivity.class;
        } else if (type.contains(TYPE_FEEDBACK) || type.contains(TYPE_TEXT)) {
            return FeedbackActivity.class;
        } else if (!CommonMethods.isValidString(type) && !CommonMethods.isValidList(question.getOptions())) {
            return FeedbackActivity.class;
        }
        return OptionQuestionActivity.class;
    }

    /**
     * Loads the surveys not played yet, each with its unanswered questions and their options, into
     * AdeptAndroid.listSurveyDetails
     *
     * @param surveyId the survey to load, or 0 for every survey not played yet
     */
    private void loadPendingSurveys(int surveyId) {
        ArrayList<SurveyDetailsData> surveys = new ArrayList<>();
        SurveyRepo surveyRepo = new SurveyRepo(this);
        SurveyQuestionRepo surveyQuestionRepo = new SurveyQuestionRepo(this);
        SurveyOptionRepo surveyOptionRepo = new SurveyOptionRepo(this);
        for (SurveyBean surveyBean : surveyRepo.getSurveys(0, surveyId)) {
            ArrayList<QuestionBeanSurvey> questions = surveyQuestionRepo.getSurveyQuestions(surveyBean.getId(), true);
            // Surveys without a valid question list are left out, so goToSurveyScreen doesn't meet
            // them.
            if (!CommonMethods.isValidList(questions)) {
                continue;
            }
            for (QuestionBeanSurvey question : questions) {
                question.setOptions(surveyOptionRepo.getSurveyOptions(question.getId()));
            }
            SurveyDetailsData survey = new SurveyDetailsData();
            survey.setId(surveyBean.getId());
            survey.setName(surveyBean.getName());
            survey.setDatetime(surveyBean.getDatetime());
            survey.setQuestions(questions);
            surveys.add(survey);
        }
        // The list is built first and swapped in at the end, so a failing read leaves the old list
        // in place.
        AdeptAndroid.getInstance().listSurveyDetails.clear();
        AdeptAndroid.getInstance().listSurveyDetails.addAll(surveys);
    }

    /**
     * Receives broadcast_pending_survey: loads the pending surveys, hides the loader, shows the message the
     * broadcast carries and goes on to the survey screen
     */
    private BroadcastReceiver mPendingSurveyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int surveyId = 0;
                String message = null;
                // Without extras, every pending survey is loaded and no message is shown.
                if (intent.getExtras() != null) {
                    surveyId = intent.getExtras().getInt("surveyId", 0);
                    message = intent.getExtras().getString(Constants.MESSAGE);
                }
                loadPendingSurveys(surveyId);
                // The loader is hidden before any dialog or screen appears, so it doesn't stay
                // over them.
                hideLoader();
                if (CommonMethods.isValidString(message)) {
                    // With a message, the survey opens only once the user has dismissed the
                    // dialog.
                    Utils.showAlertDialog(BaseActivity.this, message, (dialog, which) -> {
                        dialog.dismiss();
                        goToSurveyScreen();
                    });
                } else {
                    goToSurveyScreen();
                }
            } catch (Exception e) {
                Log.e(TAG, "onReceive: " + e.getMessage());
            }
        }
    };
}
