/*
 * Declares the calls a linear-scale screen makes on its presenter: the same setup, display,
 * checked-change and loading actions as its view contract, plus updateAnswerDB for saving an
 * answer bean.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.Presenter;

import android.content.Context;

import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

public interface LinearScalePresenter {
    public void initializeViews();
    public void setupToolbar();
    public void setQuestionData(QuestionBeanSurvey mQuestionObj);
    public void setRippleCompleteListeners();

    public void onCheckedChangedListener();

    public void showLoading();
    public void hideLoading();

    public void updateAnswerDB(Context context, SurveyResponseBeanDB surveyResponseBeanDB);
}
