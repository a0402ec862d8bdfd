/*
 * Hosts the screen for a single quiz or challenge question. It reads the question type, question
 * id and challenge id from the intent extras, or uses "quiz" with zero ids when there are none. It
 * then sets up the toolbar and adds a QuestionFragment to questionContainerLayout. For the
 * "challenge" type it sets the global challenge-mode flag and first checks ChallengeRepo in the
 * background. If the challenge question is no longer stored, it shows a dialog that sends the user
 * to DashboardActivity. The activity closes at once while Constants.IS_CHALLENGE_SEND_MODE is set.
 * Helper methods show the user's score on the toolbar and cancel the challenge's notification.
 */
package com.miletra.rnfelevate;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.db.ChallengeRepo;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.model.User;

import java.text.NumberFormat;
import java.util.Locale;

public class QuizActivity extends BaseActivity {
    private static final String TAG = "QuizActivity";
    /**
     * Intent extra keys read in onCreate.
     */
    public static final String QUESTION_TYPE = "type";
    public static final String CHALLENGE_ID = "challengeId";
    public static final String CHALLENGE_QUESTION_ID = "questionId";
    private String mQuestionType;
    private int mQuestionId;
    private int mChallengeId;
    /**
     * Passed as the first argument to both QuestionFragment.newInstance calls in this class.
     */
    private static final int COUNT = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() plus return skips setContentView and all setup, so no fragment is added in this
        // mode.
        if(Constants.IS_CHALLENGE_SEND_MODE){
            finish();
            return;
        }
        setContentView(R.layout.activity_quiz);
        Bundle bundle;
        bundle = getIntent().getExtras();
        if (null != bundle) {
            mQuestionType = bundle.getString(QUESTION_TYPE);
            // getInt returns 0 when the key is absent.
            mQuestionId = bundle.getInt(CHALLENGE_QUESTION_ID);
            mChallengeId = bundle.getInt(CHALLENGE_ID);
        } else {
            mQuestionType = "quiz";
            mQuestionId =0;
            mChallengeId = 0;
        }

        // Must come after mQuestionType is set, because setupToolbar picks the title from it.
        setupToolbar();

        // Only the exact string "challenge" takes this path. Any other type, including "quiz",
        // adds the fragment directly.
        if (mQuestionType.equals("challenge")){
            // This global flag is set before the background check finishes.
            Constants.IS_CHALLENGE_MODE = true;
            new CheckIfChallengeAlreadyPlayed().execute();
        }else {
            // After a recreation the fragment manager restores the fragment that was already
            // added, so adding it again here would stack a second one.
            if(savedInstanceState == null) {
                QuestionFragment nextFrag = QuestionFragment.newInstance(COUNT, this.mQuestionType, this.mQuestionId, this.mChallengeId);
                getSupportFragmentManager().beginTransaction().add(R.id.questionContainerLayout, nextFrag).commit();
            }
        }


    }

    public void updateCoinsOnToolbar() {
        new LoadDataInBackground().execute();
    }

    private class LoadDataInBackground extends AsyncTask<Void, Void, User> {

        @Override
        protected User doInBackground(Void... params) {
            ActivityUtilities utilities = new ActivityUtilities(QuizActivity.this);
            UsersRepo usersRepo = new UsersRepo(QuizActivity.this);
            // Uses the user id saved in shared preferences to load that user's stored record.
            return usersRepo.getUserInfo(utilities.getUserIdFromSharedPrefs());
        }

        @Override
        protected void onPostExecute(User user) {
            if (user != null) {
                // Locale.US grouping formats a total score of 1234567 as "1,234,567".
                NumberFormat numberFormat = NumberFormat
                        .getNumberInstance(Locale.US);
                String totalScore = numberFormat.format(user.getTotalScore());
                ImageView coinImageView = (ImageView) QuizActivity.this
                        .findViewById(R.id.coinImageView);
                // These views were hidden by setupToolbar. They appear only once a user record is
                // found; with a null user they stay hidden.
                coinImageView.setVisibility(View.VISIBLE);

                TextView totalScoreTextView = (TextView) QuizActivity.this
                        .findViewById(R.id.totalScoreTextView);
                totalScoreTextView.setVisibility(View.VISIBLE);
                totalScoreTextView.setText(totalScore);
            }
        }

    }

    private class CheckIfChallengeAlreadyPlayed extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts as true, so a repository failure is treated as "already played" and leads to
            // the error dialog.
            Boolean isAlreadyPlayed = true;
            try {
                ChallengeRepo challengeRepo = new ChallengeRepo(QuizActivity.this);
                // Negated: a stored challenge question means it has not been played yet. For
                // example, exists = true gives false, and the fragment is added.
                isAlreadyPlayed = !challengeRepo.isChallengeQuestionExist(
                        mChallengeId, mQuestionId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return isAlreadyPlayed;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean isAlreadyPlayed) {
            // The error dialog's OK button leaves for the dashboard, so this activity never shows
            // a question in this case.
            if(isAlreadyPlayed){
                showErrorDialog(getResources().getString(R.string.already_Played_challenge));
            }else {
                QuestionFragment nextFrag = QuestionFragment.newInstance(COUNT, mQuestionType, mQuestionId, mChallengeId);
                getSupportFragmentManager().beginTransaction().add(R.id.questionContainerLayout, nextFrag).commit();
            }
        }
    }

    public void cancelNotification(int challengeId){
        // The notification is cancelled only in challenge mode, using the given challenge id as
        // the notification id.
        if (mQuestionType.equals("challenge")){
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancel(challengeId);
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Works only after setSupportActionBar, which installs the toolbar as the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageButton backImageButton = (ImageButton) findViewById(R.id.backImageButton);
        backImageButton.setVisibility(View.GONE);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        // Only the exact type "quiz" gets the quiz title. Every other type gets the challenge
        // title.
        if (mQuestionType.equals("quiz"))
            toolbarTitle.setText(getResources().getString(R.string.menu_quiz_now));
        else
            toolbarTitle.setText(getResources().getString(R.string.text_title_challenge));

        ImageView coinImageView = (ImageView) findViewById(R.id.coinImageView);
        // The coin icon is INVISIBLE, so it keeps its space, while the score text is GONE.
        // updateCoinsOnToolbar later makes both visible.
        coinImageView.setVisibility(View.INVISIBLE);

        TextView totalScoreTextView = (TextView) findViewById(R.id.totalScoreTextView);
        totalScoreTextView.setVisibility(View.GONE);
    }

    /**
     * Shows the message and returns to the dashboard once it is confirmed.
     */
    public MaterialDialog showErrorDialog(String message){
        // Both font arguments name the same file, so the title and content share one typeface. The
        // shown dialog is returned to the caller.
        return new MaterialDialog.Builder(this)
                .typeface("Helvetica_Neue_CE_55_Roman.ttf",
                        "Helvetica_Neue_CE_55_Roman.ttf")
                .content(message)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // After dismissing, the dashboard is started and this activity is
                        // finished, so Back does not return to the question screen.
                        dialog.dismiss();
                        Intent responseIntent = new Intent(QuizActivity.this, DashboardActivity.class);
                        startActivity(responseIntent);
                        QuizActivity.this.finish();
                    }
                })
                .show();
    }

    private void showAlertDialogForAlreadyPlayed() {
        // Unlike showErrorDialog, confirming here only dismisses the dialog and keeps this
        // activity open.
        new MaterialDialog.Builder(this)
                .typeface("Helvetica_Neue_CE_55_Roman.ttf",
                        "Helvetica_Neue_CE_55_Roman.ttf")
                .content(getResources().getString(R.string.already_Played_challenge))
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }
}
