package com.miletra.rnfelevate.ws.model;

import com.miletra.rnfelevate.model.Question;

/**
 * Model class of an answer that holds one question
 */
public class QuestionInfoResponse extends BaseResponse {
    /**
     * The question is null until set.
     */
    private Question question;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }
}
