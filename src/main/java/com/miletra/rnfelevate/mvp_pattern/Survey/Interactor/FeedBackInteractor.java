/*
 * Declares the single operation for saving a feedback answer bean, given an Android context.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.Interactor;

import android.content.Context;

import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

public interface FeedBackInteractor {
    public void updateAnswerDB(Context context, SurveyResponseBeanDB surveyResponseBeanDB);
}
