/*
 * Shows a survey question answered by picking a value from 1 to SCALE_MAX on radio buttons built
 * at run time, with a label at each end. onCreate lets the base class take the current question.
 * It then asks the presenter for toolbar, views, question text, checked listener and submit
 * listener in that order, so the buttons exist before the listener is set on their group. The
 * checked listener keeps the picked value as text in mAnswer. Submit passes mAnswer to
 * submitAnswer, which either alerts or sends the response to the presenter through updateAnswerDB.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.LinearScaleInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.LinearScaleMVPView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.LinearScalePresenter;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.LinearScalePresenterImpl;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

/**
 * Survey question answered on a scale of 1 to 10, its two ends named by label1 and label10.
 */
public class LinearScaleActivity extends SurveyQuestionActivity implements LinearScaleMVPView {
    private static final String TAG = LinearScaleActivity.class.getSimpleName();
    /**
     * Both the number of buttons and the highest value on the scale.
     */
    private static final int SCALE_MAX = 10;
    private LinearScalePresenter mPresenter;
    private TextView mQuestionTextView;
    private TextView mLabel1TextView;
    private TextView mLabel10TextView;
    private RadioGroup mScaleRadioGroup;
    /**
     * Stays empty until a button is checked, so submitting with nothing picked shows the
     * txt_survey_select_scale alert.
     */
    private String mAnswer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning stops setup when the base class has finished the screen for lack of a
        // question.
        if (!setUpQuestion(R.layout.activity_linear_scale)) {
            return;
        }
        mPresenter = new LinearScalePresenterImpl(this, new LinearScaleInteractorImpl());
        mPresenter.setupToolbar();
        mPresenter.initializeViews();
        mPresenter.setQuestionData(mQuestion);
        mPresenter.onCheckedChangedListener();
        mPresenter.setRippleCompleteListeners();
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

        // Each button gets a generated id, because RadioGroup tracks the checked button by id. Its
        // tag holds the Integer value that the checked listener reads back. For example, the fifth
        // button shows "5" and carries tag 5.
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
        // When a label is not a valid string, the ends fall back to the plain numbers "1" and
        // "10".
        mLabel1TextView.setText(CommonMethods.isValidString(mQuestionObj.getLabel1()) ? mQuestionObj.getLabel1() : "1");
        mLabel10TextView.setText(CommonMethods.isValidString(mQuestionObj.getLabel10()) ? mQuestionObj.getLabel10() : "10");
    }

    /**
     * The value picked on the scale is the answer
     */
    @Override
    public void onCheckedChangedListener() {
        mScaleRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // When the check is cleared, checkedId is View.NO_ID and findViewById returns null, so
            // mAnswer goes back to empty; checking the button tagged 7 makes mAnswer "7".
            View checked = group.findViewById(checkedId);
            mAnswer = checked != null ? String.valueOf(checked.getTag()) : "";
        });
    }

    @Override
    public void setRippleCompleteListeners() {
        // The lambda reads mAnswer when the ripple completes, so it submits the value checked at
        // that moment, not when the listener was set.
        mSubmitButton.setOnRippleCompleteListener(rippleView -> submitAnswer(mAnswer, R.string.txt_survey_select_scale));
    }

    @Override
    protected void updateAnswerDB(SurveyResponseBeanDB response) {
        // Called from submitAnswer with the survey id, question id, answer and response time
        // already filled in.
        mPresenter.updateAnswerDB(this, response);
    }
}
