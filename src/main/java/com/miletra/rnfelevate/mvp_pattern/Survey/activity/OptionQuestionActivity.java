package com.miletra.rnfelevate.mvp_pattern.Survey.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.OptionQuestionInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.OptionQuestionMVPView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.OptionQuestionPresenter;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.OptionQuestionPresenterImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.adapter.OptionsSurveyQuestionAdapter;
import com.miletra.rnfelevate.mvp_pattern.Survey.interfaces.ISetOption;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyDetailsData;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

/**
 * Survey question answered by picking one of its options. Shows the current question: the first question of
 * the first survey in AdeptAndroid.listSurveyDetails (UpdateSurveyQuestionResponseAsync removes it once
 * answered and goes on to the next one).
 */
public class OptionQuestionActivity extends BaseActivity implements OptionQuestionMVPView, ISetOption {
    private static final String TAG = OptionQuestionActivity.class.getSimpleName();
    private OptionQuestionPresenter mPresenter;
    private SurveyDetailsData mSurvey;
    private QuestionBeanSurvey mQuestion;
    private MyWebview mQuestionMyWebView;
    private RecyclerView mOptionsRecyclerView;
    private RippleView mSubmitButton;
    private ProgressBar mProgressBar;
    private String mAnswer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_question);
        Constants.IS_SURVEY_MODE = true;

        if (!CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)
                || !CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails.get(0).getQuestions())) {
            finish();
            return;
        }
        mSurvey = AdeptAndroid.getInstance().listSurveyDetails.get(0);
        mQuestion = mSurvey.getQuestions().get(0);

        mPresenter = new OptionQuestionPresenterImpl(this, new OptionQuestionInteractorImpl());
        mPresenter.setupToolbar();
        mPresenter.initializeViews();
        mPresenter.setWebViewAttributes();
        mPresenter.setQuestionData(mQuestion);
        mPresenter.setOptions();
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
        mQuestionMyWebView = (MyWebview) findViewById(R.id.questionMyWebView);
        mOptionsRecyclerView = (RecyclerView) findViewById(R.id.optionsRecyclerView);
        mSubmitButton = (RippleView) findViewById(R.id.btnSubmit);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void setWebViewAttributes() {
        if (!DetectHtml.isHtml(mQuestion.getQuestion())) {
            Utils.setWebViewAttributes(mQuestionMyWebView);
        }
    }

    @Override
    public void setQuestionData(QuestionBeanSurvey mQuestionObj) {
        mQuestionMyWebView.setText(mQuestionObj.getQuestion());
    }

    @Override
    public void setOptions() {
        mOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mOptionsRecyclerView.setAdapter(new OptionsSurveyQuestionAdapter(this, mQuestion.getOptions(), this));
    }

    @Override
    public void setRippleCompleteListeners() {
        mSubmitButton.setOnRippleCompleteListener(rippleView -> {
            if (!CommonMethods.isValidString(mAnswer)) {
                Utils.showAlertDialog(this, getResources().getString(R.string.select_option));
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

    /**
     * The option picked in the list
     */
    @Override
    public void setData(String message) {
        mAnswer = message;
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
