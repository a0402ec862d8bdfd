/*
 * Pairs a question id with the answer text and response time, forming one entry of a survey's
 * answer list; no field is checked here.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the answer to one survey question
 */
public class SurveyAnswerRequestData {
    /**
     * A long here, while SurveyResponseBeanDB and QuestionBeanSurvey hold question ids as int.
     */
    private long questionId;
    private String answer;
    private String responseTime;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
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
