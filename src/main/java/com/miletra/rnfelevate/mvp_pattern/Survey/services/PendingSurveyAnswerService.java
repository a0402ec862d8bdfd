/*
 * Background service that uploads the answers of locally stored surveys and deletes each survey
 * the server accepts. With a connection, it loads surveys from SurveyRepo, builds a
 * SurveyAnswerRequest from each survey's stored questions and sends it. The response lambda
 * records the survey it belongs to in surveyID and then calls setData, which deletes that survey
 * on a 2xx code. Nothing is sent while offline, and surveys with a non-positive id or no questions
 * are skipped.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.SurveyQuestionRepo;
import com.miletra.rnfelevate.db.SurveyRepo;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.SurveyBean;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequest;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequestData;

import java.util.ArrayList;

public class PendingSurveyAnswerService extends IntentService implements ISetData {
    private static final String TAG = PendingSurveyAnswerService.class.getSimpleName();
    private Context mContext;
    /**
     * Id of the survey whose response is being handled. Each response lambda sets it just before
     * calling setData.
     */
    private int surveyID;

    public PendingSurveyAnswerService() {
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
                SurveyRepo surveyRepo = new SurveyRepo(mContext);
                ArrayList<SurveyBean> arrSurveyBeans = surveyRepo.getSurveys(1, 0);
                if (CommonMethods.isValidList(arrSurveyBeans)) {
                    for (SurveyBean surveyBean : arrSurveyBeans) {
                        if (surveyBean.getId() > 0) {
                            SurveyQuestionRepo surveyQuestionRepo = new SurveyQuestionRepo(mContext);
                            // A new answer list is made for each survey, so one request never
                            // carries another survey's questions.
                            ArrayList<SurveyAnswerRequestData> listSurveyAnswerRequestData = new ArrayList<>();
                            ArrayList<QuestionBeanSurvey> questionBeanSurveys = surveyQuestionRepo.getSurveyQuestions(surveyBean.getId(), false);
                            if (CommonMethods.isValidList(questionBeanSurveys)) {
                                SurveyAnswerRequest request = new SurveyAnswerRequest();
                                request.setSurveyId(surveyBean.getId());
                                // The response lambda captures this copy, so each response is
                                // matched to the id its own request carried.
                                final int sentSurveyID = surveyBean.getId();
                                for (QuestionBeanSurvey questionBeanSurvey : questionBeanSurveys) {
                                    SurveyAnswerRequestData data = new SurveyAnswerRequestData();
                                    // Each stored question becomes one answer entry holding its
                                    // id, its stored answer and its response time.
                                    data.setQuestionId(questionBeanSurvey.getId());
                                    data.setAnswer(questionBeanSurvey.getAnswer());
                                    data.setResponseTime(questionBeanSurvey.getResponseTime());
                                    listSurveyAnswerRequestData.add(data);
                                }
                                request.setQuestions(listSurveyAnswerRequestData);
                                // Each request gets its own lambda, which sets surveyID to the
                                // captured id before calling setData.
                                APIController.getAPIInstance(getApplicationContext()).sendSurveyAnswerRequest(request,
                                        (code, message) -> { surveyID = sentSurveyID; setData(code, message); });

                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    @Override
    public void setData(int responseCode, String responseMessage) {
        // Non-2xx codes leave the survey in SurveyRepo.
        if (responseCode >= 200 && responseCode < 300) {
            // surveyID stays 0 until a response lambda sets it, and this check skips deletion for
            // any non-positive id.
            if (surveyID > 0) {
                SurveyRepo surveyRepo = new SurveyRepo(mContext);
                surveyRepo.deleteSurvey(surveyID);
            }
        }

    }
}
