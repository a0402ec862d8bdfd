/*
 * Connects an option-question view to its interactor and adds no logic of its own. Each
 * view-facing method, including the web-view and option setup calls, forwards to the same-purpose
 * OptionQuestionMVPView method through the getter. updateAnswerDB passes its context and bean
 * unchanged to the OptionQuestionInteractor. Both collaborators are fixed at construction, so the
 * presenter keeps no other state.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.Presenter;

import android.content.Context;

import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.OptionQuestionInteractor;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.OptionQuestionMVPView;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

public class OptionQuestionPresenterImpl implements OptionQuestionPresenter{
    protected static final String TAG = OptionQuestionPresenterImpl.class.getName();

    private OptionQuestionMVPView mOptionQuestionMvpView;
    private OptionQuestionInteractor mOptionQuestionInteractor;

    /**
     * Neither collaborator is checked for null here, so a null view or interactor surfaces as a
     * NullPointerException only when a forwarding method first reaches it.
     */
    public OptionQuestionPresenterImpl(OptionQuestionMVPView mOptionQuestionMvpView, OptionQuestionInteractor mOptionQuestionInteractor) {
        this.mOptionQuestionMvpView = mOptionQuestionMvpView;
        this.mOptionQuestionInteractor = mOptionQuestionInteractor;
    }

    public OptionQuestionInteractor getmOptionQuestionInteractor() {
        return mOptionQuestionInteractor;
    }

    public OptionQuestionMVPView getmOptionQuestionMvpView() {
        return mOptionQuestionMvpView;
    }

    @Override
    public void initializeViews() {
        getmOptionQuestionMvpView().setUpViews();
    }

    @Override
    public void setupToolbar() {
        getmOptionQuestionMvpView().setUpToolBar();
    }

    @Override
    public void setWebViewAttributes() {
        // Neither this method nor setOptions adds anything here, and what they configure is left
        // to the view implementation.
        getmOptionQuestionMvpView().setWebViewAttributes();
    }

    @Override
    public void setOptions() {
        getmOptionQuestionMvpView().setOptions();
    }

    @Override
    public void setQuestionData(QuestionBeanSurvey mQuestionObj) {
        getmOptionQuestionMvpView().setQuestionData(mQuestionObj);
    }

    @Override
    public void setRippleCompleteListeners() {
        getmOptionQuestionMvpView().setRippleCompleteListeners();
    }

    @Override
    public void showLoading() {
        getmOptionQuestionMvpView().showLoading();
    }

    @Override
    public void hideLoading() {
        getmOptionQuestionMvpView().hideLoading();
    }

    @Override
    public void updateAnswerDB(Context context, SurveyResponseBeanDB surveyResponseBeanDB) {
        // No result comes back, so callers cannot learn from this call whether or when the save
        // finished.
        getmOptionQuestionInteractor().updateAnswerDB(context,surveyResponseBeanDB);
    }
}
