/*
 * Records one answer a user gave to a question: the question, challenge and user ids, the question
 * type, a score, whether it was correct, the response time and answer text, and a long _id. It
 * only holds values, which are set through the eight-argument constructor or the setters, with no
 * validation.
 */
package com.miletra.rnfelevate.model;

/**
 * Database Model class of question response
 */

public class QuestionResponse {
    private int questionId;
    private int challengeId;
    private String questionType;
    private int userId;
    private int questionScore;
    private String responseTime;
    private String responseAnswer;
    private boolean isCorrect;
    /**
     * Neither constructor sets _id, so it stays 0 until set_id is called.
     */
    private long _id;

    /**
     * Parameter order puts isCorrect before questionScore, unlike the field order, so callers must
     * follow the parameter list.
     */
    public QuestionResponse(int questionId, int challengeId, String questionType, int userId, boolean isCorrect, int questionScore, String responseTime, String responseAnswer){
        this.questionId=questionId;
        this.challengeId = challengeId;
        this.questionType = questionType;
        this.userId = userId;
        this.isCorrect = isCorrect;
        this.questionScore = questionScore;
        this.responseTime = responseTime;
        this.responseAnswer = responseAnswer;
    }

    /**
     * Leaves the ints and _id at 0, isCorrect false and the Strings null.
     */
    public QuestionResponse() {

    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(int questionScore) {
        this.questionScore = questionScore;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * The accessors for isCorrect follow boolean bean naming as isCorrect and setCorrect, not
     * getIsCorrect.
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public String getResponseAnswer() {
        return responseAnswer;
    }

    public void setResponseAnswer(String responseAnswer) {
        this.responseAnswer = responseAnswer;
    }
}
