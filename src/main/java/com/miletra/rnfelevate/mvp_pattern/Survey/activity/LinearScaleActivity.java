package com.miletra.rnfelevate.mvp_pattern.Survey.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.BaseActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.LinearScaleInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.LinearScaleMVPView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.LinearScalePresenter;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.LinearScalePresenterImpl;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

/**
 * Survey question answered on a scale of 1 to 10, its two ends named by label1 and label10. Shows the
 * first question of the first survey in AdeptAndroid.listSurveyDetails.
 */
public class LinearScaleActivity extends BaseActivity implements LinearScaleMVPView {
    private static final String TAG = LinearScaleActivity.class.getSimpleName();
    private static final int SCALE_MAX = 10;
    private LinearScalePresenter mPresenter;
    private SurveyDetailsData mSurvey;
    private QuestionBeanSurvey mQuestion;
    private TextView mQuestionTextView;
    private TextView mLabel1TextView;
    private TextView mLabel10TextView;
    private RadioGroup mScaleRadioGroup;
    private RippleView mSubmitButton;
    private ProgressBar mProgressBar;
    private String mAnswer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linear_scale);
        Constants.IS_SURVEY_MODE = true;

        if (!CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)
                || !CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails.get(0).getQuestions())) {
            finish();
            return;
        }
        mSurvey = AdeptAndroid.getInstance().listSurveyDetails.get(0);
        mQuestion = mSurvey.getQuestions().get(0);

        mPresenter = new LinearScalePresenterImpl(this, new LinearScaleInteractorImpl());
        mPresenter.setupToolbar();
        mPresenter.initializeViews();
        mPresenter.setQuestionData(mQuestion);
        mPresenter.onCheckedChangedListener();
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

    /**
     * Finds the views and puts the buttons 1 to 10 in the scale
     */
    @Override
    public void setUpViews() {
        mQuestionTextView = (TextView) findViewById(R.id.questionTextView);
        mLabel1TextView = (TextView) findViewById(R.id.label1TextView);
        mLabel10TextView = (TextView) findViewById(R.id.label10TextView);
        mScaleRadioGroup = (RadioGroup) findViewById(R.id.scaleRadioGroup);
        mSubmitButton = (RippleView) findViewById(R.id.btnSubmit);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        for (int value = 1; value <= SCALE_MAX; value++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(View.generateViewId());
            radioButton.setText(String.valueOf(value));
            radioButton.setTag(value);
            mScaleRadioGroup.addView(radioButton);
        }
    }

    @Override
    public void setQuestionData(QuestionBeanSurvey mQuestionObj) {
        mQuestionTextView.setText(mQuestionObj.getQuestion());
        mLabel1TextView.setText(CommonMethods.isValidString(mQuestionObj.getLabel1()) ? mQuestionObj.getLabel1() : "1");
        mLabel10TextView.setText(CommonMethods.isValidString(mQuestionObj.getLabel10()) ? mQuestionObj.getLabel10() : "10");
    }

    /**
     * The value picked on the scale is the answer
     */
    @Override
    public void onCheckedChangedListener() {
        mScaleRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            mAnswer = checked != null ? String.valueOf(checked.getTag()) : "";
        });
    }

    @Override
    public void setRippleCompleteListeners() {
        mSubmitButton.setOnRippleCompleteListener(rippleView -> {
            if (!CommonMethods.isValidString(mAnswer)) {
                Utils.showAlertDialog(this, getResources().getString(R.string.txt_survey_select_scale));
                return;
            }
            mPresenter.showLoading();
            SurveyResponseBeanDB response = new SurveyResponseBeanDB();
            response.setSurveyId(mSurvey.getId());
            response.setQuestionId(mQuestion.getId());
            response.setAnswer(mAnswer);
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
