package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

/**
 * Model class of the request for the questions with the given ids
 */
public class GetSubscribedQuestionsRequest {
    private ArrayList<String> questionIds;

    /**
     * The list is kept as passed, not copied. Question ids are strings here.
     */
    public GetSubscribedQuestionsRequest(ArrayList<String> questionIds) {
        this.questionIds = questionIds;
    }

    public ArrayList<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(ArrayList<String> questionIds) {
        this.questionIds = questionIds;
    }
}
