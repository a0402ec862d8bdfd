/*
 * Saves an option-question answer by constructing a fresh UpdateSurveyQuestionResponseAsync from
 * the context on every call and executing it with the given bean.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.Interactor;

import android.content.Context;

import com.miletra.rnfelevate.async.UpdateSurveyQuestionResponseAsync;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

public class OptionQuestionInteractorImpl implements OptionQuestionInteractor {
    @Override
    public void updateAnswerDB(Context context, SurveyResponseBeanDB surveyResponseBeanDB) {
        new UpdateSurveyQuestionResponseAsync(context).execute(surveyResponseBeanDB);
    }
}
