package com.miletra.rnfelevate.mvp_pattern.Survey.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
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
import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.FeedBackInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.FeedbackMVPView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.FeedBackPresenter;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.FeedBackPresenterImpl;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

/**
 * Survey question answered in free text. Shows the first question of the first survey in
 * AdeptAndroid.listSurveyDetails.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackMVPView {
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private FeedBackPresenter mPresenter;
    private SurveyDetailsData mSurvey;
    private QuestionBeanSurvey mQuestion;
    private TextView mQuestionTextView;
    private EditText mFeedbackEditText;
    private RippleView mSubmitButton;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Constants.IS_SURVEY_MODE = true;

        if (!CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)
                || !CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails.get(0).getQuestions())) {
            finish();
            return;
        }
        mSurvey = AdeptAndroid.getInstance().listSurveyDetails.get(0);
        mQuestion = mSurvey.getQuestions().get(0);

        mPresenter = new FeedBackPresenterImpl(this, new FeedBackInteractorImpl());
        mPresenter.setupToolbar();
        mPresenter.initializeViews();
        mPresenter.setQuestionData(mQuestion);
        mPresenter.setRippleCompleteListeners();
    }

    @Override
    public void setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageButton backImageButton = (ImageButton) toolbar.findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(v -> finish());
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleTextView.setText(CommonMethods.isValidString(mSurvey.getName()) ? mSurvey.getName()
                : getResources().getString(R.string.txt_survey_title));
    }

    @Override
    public void setUpViews() {
        mQuestionTextView = (TextView) findViewById(R.id.questionTextView);
        mFeedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
        mSubmitButton = (RippleView) findViewById(R.id.btnSubmit);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void setQuestionData(QuestionBeanSurvey mQuestionObj) {
        mQuestionTextView.setText(mQuestionObj.getQuestion());
    }

    @Override
    public void setRippleCompleteListeners() {
        mSubmitButton.setOnRippleCompleteListener(rippleView -> {
            String answer = mFeedbackEditText.getText().toString().trim();
            if (!CommonMethods.isValidString(answer)) {
                Utils.showAlertDialog(this, getResources().getString(R.string.txt_survey_enter_feedback));
                return;
            }
            mPresenter.showLoading();
            SurveyResponseBeanDB response = new SurveyResponseBeanDB();
            response.setSurveyId(mSurvey.getId());
            response.setQuestionId(mQuestion.getId());
            response.setAnswer(answer);
            response.setResponseTime(CommonMethods.getTimeSSSZFormat());
            mPresenter.updateAnswerDB(this, response);
        });
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mSubmitButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        mSubmitButton.setEnabled(true);
    }

    /**
     * The next question, or the end of the survey, takes this question's place
     */
    @Override
    public void goToSurveyScreen() {
        super.goToSurveyScreen();
        finish();
    }
}
