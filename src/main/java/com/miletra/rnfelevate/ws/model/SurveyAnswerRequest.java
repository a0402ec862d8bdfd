package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

/**
 * Model class of the answers to a survey sent to the server
 */
public class SurveyAnswerRequest {
    /**
     * The survey id is a long here, while SurveyDetailsData and SurveyResponseBeanDB use int; an
     * int id widens to it unchanged.
     */
    private long surveyId;
    private ArrayList<SurveyAnswerRequestData> questions;

    public long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    public ArrayList<SurveyAnswerRequestData> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<SurveyAnswerRequestData> questions) {
        this.questions = questions;
    }
}
