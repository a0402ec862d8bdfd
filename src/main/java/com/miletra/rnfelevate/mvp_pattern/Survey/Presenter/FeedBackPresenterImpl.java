/*
 * Connects a feedback view to its interactor and adds no logic of its own. Each view-facing method
 * forwards to the matching FeedbackMVPView method through the getter, and updateAnswerDB passes
 * its context and bean unchanged to the FeedBackInteractor. Both collaborators are fixed in the
 * constructor and never reassigned, so the presenter holds no other state.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.Presenter;

import android.content.Context;

import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.FeedBackInteractor;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.FeedbackMVPView;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

public class FeedBackPresenterImpl implements FeedBackPresenter{
    protected static final String TAG = LinearScalePresenterImpl.class.getName();

    private FeedbackMVPView mFeedBackMvpView;
    private FeedBackInteractor mFeedBackInteractor;

    /**
     * Neither argument is checked, so a null view or interactor shows up as a NullPointerException
     * only when a forwarding method first reaches it.
     */
    public FeedBackPresenterImpl(FeedbackMVPView mFeedBackMvpView, FeedBackInteractor mFeedBackInteractor) {
        this.mFeedBackMvpView = mFeedBackMvpView;
        this.mFeedBackInteractor = mFeedBackInteractor;
    }

    public FeedBackInteractor getmFeedBackInteractor() {
        return mFeedBackInteractor;
    }

    public FeedbackMVPView getmFeedBackMvpView() {
        return mFeedBackMvpView;
    }

    @Override
    public void initializeViews() {
        getmFeedBackMvpView().setUpViews();
    }

    @Override
    public void setupToolbar() {
        getmFeedBackMvpView().setUpToolBar();
    }

    @Override
    public void setQuestionData(QuestionBeanSurvey mQuestionObj) {
        getmFeedBackMvpView().setQuestionData(mQuestionObj);
    }

    @Override
    public void setRippleCompleteListeners() {
        getmFeedBackMvpView().setRippleCompleteListeners();
    }

    @Override
    public void showLoading() {
        getmFeedBackMvpView().showLoading();
    }

    @Override
    public void hideLoading() {
        getmFeedBackMvpView().hideLoading();
    }

    @Override
    public void updateAnswerDB(Context context, SurveyResponseBeanDB surveyResponseBeanDB) {
        // Nothing is returned, so callers get no signal from this call that the save has finished.
        getmFeedBackInteractor().updateAnswerDB(context,surveyResponseBeanDB);
    }
}
