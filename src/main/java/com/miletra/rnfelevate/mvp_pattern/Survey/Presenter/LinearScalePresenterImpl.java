/*
 * Connects a linear-scale view to its interactor and adds no logic of its own. Every view-facing
 * method, including onCheckedChangedListener, forwards to the same-purpose LinearScaleMVPView
 * method through the getter. updateAnswerDB hands its context and bean unchanged to the
 * LinearScaleInteractor. Both collaborators are set once in the constructor and never reassigned.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.Presenter;

import android.content.Context;

import com.miletra.rnfelevate.mvp_pattern.Survey.Interactor.LinearScaleInteractor;
import com.miletra.rnfelevate.mvp_pattern.Survey.MVPView.LinearScaleMVPView;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

public class LinearScalePresenterImpl implements LinearScalePresenter{
    protected static final String TAG = LinearScalePresenterImpl.class.getName();

    private LinearScaleMVPView mLinearScaleMvpView;
    private LinearScaleInteractor mLinearScaleInteractor;

    /**
     * No null check is made, so a missing view or interactor fails with a NullPointerException
     * only at the first forwarded call that uses it.
     */
    public LinearScalePresenterImpl(LinearScaleMVPView mLinearScaleMvpView, LinearScaleInteractor mLinearScaleInteractor) {
        this.mLinearScaleMvpView = mLinearScaleMvpView;
        this.mLinearScaleInteractor = mLinearScaleInteractor;
    }

    public LinearScaleInteractor getmLinearScaleInteractor() {
        return mLinearScaleInteractor;
    }

    public LinearScaleMVPView getmLinearScaleMvpView() {
        return mLinearScaleMvpView;
    }

    @Override
    public void initializeViews() {
        getmLinearScaleMvpView().setUpViews();
    }

    @Override
    public void setupToolbar() {
        getmLinearScaleMvpView().setUpToolBar();
    }

    @Override
    public void setQuestionData(QuestionBeanSurvey mQuestionObj) {
        getmLinearScaleMvpView().setQuestionData(mQuestionObj);
    }

    @Override
    public void setRippleCompleteListeners() {
        getmLinearScaleMvpView().setRippleCompleteListeners();
    }

    @Override
    public void onCheckedChangedListener() {
        // The presenter only asks the view to attach its listener, and any handling of checked
        // changes is left to the view.
        getmLinearScaleMvpView().onCheckedChangedListener();
    }

    @Override
    public void showLoading() {
        getmLinearScaleMvpView().showLoading();
    }

    @Override
    public void hideLoading() {
        getmLinearScaleMvpView().hideLoading();
    }

    @Override
    public void updateAnswerDB(Context context, SurveyResponseBeanDB surveyResponseBeanDB) {
        // Nothing is returned, so the caller cannot tell from this call when the save completes.
        getmLinearScaleInteractor().updateAnswerDB(context,surveyResponseBeanDB);
    }
}
