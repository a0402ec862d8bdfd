/*
 * Holds one survey question as received and, on the same object, the answer and the time of that
 * response. label1, label10 and the options list are separate fields, so which of them a question
 * uses is left to code that reads type.
 */
package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

/**
 * Model class of a survey question: its type, its options or scale labels, and the answer given
 */
public class QuestionBeanSurvey {
    private int id;
    private String question;
    private String type;
    private String label1;
    private String label10;
    /**
     * Kept as a string whatever the question type, so a numeric scale answer is stored as text;
     * null until set.
     */
    private String answer;
    private String responseTime;
    /**
     * Null until set rather than an empty list, so check for null before iterating.
     */
    private ArrayList<OptionsBeanSurvey> options;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel10() {
        return label10;
    }

    public void setLabel10(String label10) {
        this.label10 = label10;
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

    public ArrayList<OptionsBeanSurvey> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionsBeanSurvey> options) {
        this.options = options;
    }
}
