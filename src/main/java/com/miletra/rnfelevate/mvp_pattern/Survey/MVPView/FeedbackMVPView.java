/*
 * Lists the screen actions a feedback question view must offer its presenter: view and toolbar
 * setup, question display, ripple listeners and a loading indicator.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.MVPView;

import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;

public interface FeedbackMVPView {
    public void setUpViews();
    public void setUpToolBar();
    public void setQuestionData(QuestionBeanSurvey mQuestionObj);
    public void setRippleCompleteListeners();

    public void showLoading();
    public void hideLoading();
}
