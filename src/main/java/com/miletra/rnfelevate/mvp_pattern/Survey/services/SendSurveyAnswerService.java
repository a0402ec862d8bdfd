/*
 * Background service that uploads the stored answers of one survey, named by the "surveyId" extra,
 * and reports the outcome by local broadcast. With a connection and a positive id, it builds a
 * SurveyAnswerRequest from the survey's stored questions and sends it with this service as the
 * ISetData callback. setData deletes the survey on a 2xx code and broadcasts
 * "broadcast_pending_survey" with an error flag and a message. If the device is offline, or there
 * is no id or no questions, no request is sent and so no broadcast follows.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.SurveyQuestionRepo;
import com.miletra.rnfelevate.db.SurveyRepo;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequest;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequestData;

import java.util.ArrayList;

public class SendSurveyAnswerService extends IntentService implements ISetData {
    private static final String TAG = SendSurveyAnswerService.class.getSimpleName();
    private Context mContext;
    /**
     * Survey id read from the intent in onHandleIntent and used again by setData to delete the
     * survey after a 2xx response. It is left unchanged when the extra is missing.
     */
    private int surveyID;

    public SendSurveyAnswerService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            if (Utils.getConnectionState(mContext)) {
                if (intent != null && intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle.containsKey("surveyId")) {
                        surveyID = bundle.getInt("surveyId");
                    }
                }

                // A non-positive id skips the request entirely.
                if (surveyID > 0) {
                    SurveyQuestionRepo surveyQuestionRepo = new SurveyQuestionRepo(mContext);
                    ArrayList<SurveyAnswerRequestData> listSurveyAnswerRequestData = new ArrayList<>();
                    ArrayList<QuestionBeanSurvey> questionBeanSurveys = surveyQuestionRepo.getSurveyQuestions(surveyID, false);
                    if (CommonMethods.isValidList(questionBeanSurveys)) {
                        SurveyAnswerRequest request = new SurveyAnswerRequest();
                        request.setSurveyId(surveyID);
                        for (QuestionBeanSurvey questionBeanSurvey : questionBeanSurveys) {
                            SurveyAnswerRequestData data = new SurveyAnswerRequestData();
                            data.setQuestionId(questionBeanSurvey.getId());
                            data.setAnswer(questionBeanSurvey.getAnswer());
                            data.setResponseTime(questionBeanSurvey.getResponseTime());
                            listSurveyAnswerRequestData.add(data);
                        }
                        request.setQuestions(listSurveyAnswerRequestData);
                        // This service is the ISetData callback, so the response arrives in
                        // setData below.
                        APIController.getAPIInstance(getApplicationContext()).sendSurveyAnswerRequest(request, this);
                    }
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    @Override
    public void setData(int responseCode, String responseMessage) {
        // The defaults describe a failed call, so a response code of 0 keeps isError true and the
        // generic oops text.
        boolean isError = true;
        String message = mContext.getResources().getString(R.string.error_oops);
        if (responseCode != 0) {
            // For example, 201 clears isError, picks the string resource and deletes the survey. A
            // 404 with a message that passes isValidString keeps isError true and forwards that
            // message, while a 404 with a message that fails the check keeps the oops text.
            if (responseCode >= 200 && responseCode < 300) {
                isError = false;
                message = mContext.getResources().getString(R.string.txt_survey_complete_failure);
                SurveyRepo surveyRepo = new SurveyRepo(mContext);
                surveyRepo.deleteSurvey(surveyID);
            } else if (CommonMethods.isValidString(responseMessage)) {
                message = responseMessage;
            }
        }
        // Sent for every response, success or failure, under the same action CheckPendingSurvey
        // uses; here isError and the message travel in the extras under Constants.MESSAGE.
        Intent intent = new Intent("broadcast_pending_survey");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isError", isError);
        bundle.putString(Constants.MESSAGE, message);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
