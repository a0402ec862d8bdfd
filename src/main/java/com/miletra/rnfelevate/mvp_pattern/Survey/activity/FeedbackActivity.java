/*
 * Shows a survey question answered in free text and saves the typed answer. onCreate lets the
 * shared base class set the layout and take the current question. It then builds a presenter
 * around this activity and calls it in a fixed order: toolbar, views, question text, submit
 * listener. The views must exist before the question text is set on them. Submitting trims the
 * text and hands it to the base submitAnswer, which reaches the presenter again through
 * updateAnswerDB.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.FeedBackInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.FeedbackMVPView;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.FeedBackPresenter;
import com.miletra.rnfelevate.mvp_pattern.Survey.Presenter.FeedBackPresenterImpl;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

/**
 * Survey question answered in free text.
 */
public class FeedbackActivity extends SurveyQuestionActivity implements FeedbackMVPView {
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private FeedBackPresenter mPresenter;
    private TextView mQuestionTextView;
    private EditText mFeedbackEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpQuestion has already finished the screen when there is no survey or question, so
        // returning here keeps mQuestion, which is null then, from being used.
        if (!setUpQuestion(R.layout.activity_feedback)) {
            return;
        }
        // The presenter is given this activity as its view, so its calls come back to the methods
        // below.
        mPresenter = new FeedBackPresenterImpl(this, new FeedBackInteractorImpl());
        mPresenter.setupToolbar();
        mPresenter.initializeViews();
        mPresenter.setQuestionData(mQuestion);
        mPresenter.setRippleCompleteListeners();
    }

    @Override
    public void setUpViews() {
        mQuestionTextView = (TextView) findViewById(R.id.questionTextView);
        mFeedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
    }

    @Override
    public void setQuestionData(QuestionBeanSurvey mQuestionObj) {
        mQuestionTextView.setText(mQuestionObj.getQuestion());
    }

    @Override
    public void setRippleCompleteListeners() {
        // Trimming makes text of only spaces count as empty, so submitAnswer shows the
        // txt_survey_enter_feedback alert instead of saving; for example "  ok " is saved as "ok".
        mSubmitButton.setOnRippleCompleteListener(rippleView -> submitAnswer(
                mFeedbackEditText.getText().toString().trim(), R.string.txt_survey_enter_feedback));
    }

    @Override
    protected void updateAnswerDB(SurveyResponseBeanDB response) {
        // Reached from submitAnswer after showLoading has disabled the submit button; the
        // presenter gets both this activity and the built response.
        mPresenter.updateAnswerDB(this, response);
    }
}
