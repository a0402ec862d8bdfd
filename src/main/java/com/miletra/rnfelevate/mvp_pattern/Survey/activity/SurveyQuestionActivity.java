package com.miletra.rnfelevate.mvp_pattern.Survey.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.BaseActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

/**
 * What the survey question screens share. Each shows the current question: the first question of the first
 * survey in AdeptAndroid.listSurveyDetails (UpdateSurveyQuestionResponseAsync removes it once answered and goes
 * on to the next one), under a toolbar named after the survey, with a submit button and its progress bar.
 */
abstract class SurveyQuestionActivity extends BaseActivity {
    protected SurveyDetailsData mSurvey;
    protected QuestionBeanSurvey mQuestion;
    protected RippleView mSubmitButton;
    protected ProgressBar mProgressBar;

    /**
     * Shows the layout and takes the current question
     *
     * @return false, the screen finished, when there is no question to show
     */
    protected boolean setUpQuestion(int layoutId) {
        setContentView(layoutId);
        // The flag is set on every question screen, even one that finishes right below for lack of
        // a question.
        Constants.IS_SURVEY_MODE = true;

        // Both the survey list and the first survey's questions must be non-empty. Otherwise
        // mSurvey and mQuestion stay null, and callers must return at once.
        if (!CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)
                || !CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails.get(0).getQuestions())) {
            finish();
            return false;
        }
        // The current question is always at index 0 of both lists, the head of what is left to
        // answer.
        mSurvey = AdeptAndroid.getInstance().listSurveyDetails.get(0);
        mQuestion = mSurvey.getQuestions().get(0);
        mSubmitButton = (RippleView) findViewById(R.id.btnSubmit);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        return true;
    }

    public void setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just given a toolbar, so there is an action bar here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageButton backImageButton = (ImageButton) toolbar.findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(v -> finish());
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        // A survey without a valid name gets the generic survey title.
        titleTextView.setText(CommonMethods.isValidString(mSurvey.getName()) ? mSurvey.getName()
                : getResources().getString(R.string.txt_survey_title));
    }

    /**
     * Saves the answer to the current question, or asks for one when it is empty
     *
     * @param emptyMessageId the message shown when there is no answer
     */
    protected void submitAnswer(String answer, int emptyMessageId) {
        // An empty answer only shows the message. Nothing is saved and no loading is shown.
        if (!CommonMethods.isValidString(answer)) {
            Utils.showAlertDialog(this, getResources().getString(emptyMessageId));
            return;
        }
        // The submit button is disabled while the answer is being saved, so one tap cannot send it
        // twice. hideLoading enables it again.
        showLoading();
        SurveyResponseBeanDB response = new SurveyResponseBeanDB();
        response.setSurveyId(mSurvey.getId());
        response.setQuestionId(mQuestion.getId());
        response.setAnswer(answer);
        // This records when the answer was submitted, not when the question was shown.
        response.setResponseTime(CommonMethods.getTimeSSSZFormat());
        updateAnswerDB(response);
    }

    /**
     * Hands the answer to the screen's presenter
     */
    protected abstract void updateAnswerDB(SurveyResponseBeanDB response);

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mSubmitButton.setEnabled(false);
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        mSubmitButton.setEnabled(true);
    }

    /**
     * The next question, or the end of the survey, takes this question's place
     */
    @Override
    public void goToSurveyScreen() {
        // The screen finishes after the next screen is started, so no answered question stays on
        // the back stack.
        super.goToSurveyScreen();
        finish();
    }
}
