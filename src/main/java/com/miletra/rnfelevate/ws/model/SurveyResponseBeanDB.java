/*
 * Holds one question's answer and response time together with the survey id and question id it
 * belongs to; the two ids together say which question of which survey the answer is for.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of an answer to a survey question, stored until the survey is sent
 */
public class SurveyResponseBeanDB {
    /**
     * An int here, while SurveyAnswerRequest uses a long surveyId, so copying the value across
     * widens it without loss.
     */
    private int surveyId;
    private int questionId;
    private String answer;
    private String responseTime;

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
