/*
 * Shows a survey question whose text sits in a MyWebview and whose options fill a vertical
 * RecyclerView. onCreate runs, in order, the presenter's toolbar, views, web view attributes,
 * question text, options and submit listener steps. setWebViewAttributes and setOptions both read
 * mQuestion, so they rely on setUpQuestion having succeeded. The options adapter reports a pick
 * through setData, which stores it in mAnswer, and submit passes mAnswer to the base submitAnswer.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.OptionQuestionInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.OptionQuestionMVPView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.OptionQuestionPresenter;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.OptionQuestionPresenterImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.adapter.OptionsSurveyQuestionAdapter;
import com.miletra.rnfelevate.mvp_pattern.Survey.interfaces.ISetOption;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

/**
 * Survey question answered by picking one of its options.
 */
public class OptionQuestionActivity extends SurveyQuestionActivity implements OptionQuestionMVPView, ISetOption {
    private static final String TAG = OptionQuestionActivity.class.getSimpleName();
    private OptionQuestionPresenter mPresenter;
    private MyWebview mQuestionMyWebView;
    private RecyclerView mOptionsRecyclerView;
    /**
     * Empty until the adapter reports a pick through setData; submitting while empty shows the
     * select_option alert.
     */
    private String mAnswer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!setUpQuestion(R.layout.activity_option_question)) {
            return;
        }
        mPresenter = new OptionQuestionPresenterImpl(this, new OptionQuestionInteractorImpl());
        mPresenter.setupToolbar();
        mPresenter.initializeViews();
        mPresenter.setWebViewAttributes();
        mPresenter.setQuestionData(mQuestion);
        mPresenter.setOptions();
        mPresenter.setRippleCompleteListeners();
    }

    @Override
    public void setUpViews() {
        mQuestionMyWebView = (MyWebview) findViewById(R.id.questionMyWebView);
        mOptionsRecyclerView = (RecyclerView) findViewById(R.id.optionsRecyclerView);
    }

    @Override
    public void setWebViewAttributes() {
        // The Utils web view settings are applied only when the question text is not detected as
        // HTML; HTML text keeps the view's defaults.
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
        // Vertical and not reversed, so the options appear top to bottom in list order.
        mOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This activity is passed twice: as the context and as the ISetOption callback through
        // which the adapter reports the picked option.
        mOptionsRecyclerView.setAdapter(new OptionsSurveyQuestionAdapter(this, mQuestion.getOptions(), this));
    }

    @Override
    public void setRippleCompleteListeners() {
        mSubmitButton.setOnRippleCompleteListener(rippleView -> submitAnswer(mAnswer, R.string.select_option));
    }

    @Override
    protected void updateAnswerDB(SurveyResponseBeanDB response) {
        mPresenter.updateAnswerDB(this, response);
    }

    /**
     * The option picked in the list
     */
    @Override
    public void setData(String message) {
        // Each call overwrites the previous pick, so the last option reported is the one
        // submitted.
        mAnswer = message;
    }
}
