/*
 * Lists the screen actions an option question view offers its presenter; beyond the shared setup,
 * display and loading calls, it adds web-view configuration and option setup.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.MVPView;

import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;

public interface OptionQuestionMVPView {
    public void setUpViews();
    public void setUpToolBar();
    public void setWebViewAttributes();
    public void setQuestionData(QuestionBeanSurvey mQuestionObj);
    public void setOptions();
    public void setRippleCompleteListeners();

    public void showLoading();
    public void hideLoading();
}
