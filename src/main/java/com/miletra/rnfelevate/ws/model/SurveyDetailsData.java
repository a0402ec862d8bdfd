/*
 * Holds a survey's id, name, date text and question list as one reply, along with whatever its
 * BaseResponse parent carries; nothing is derived or checked.
 */
package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

/**
 * Model class of a survey and its questions
 */
public class SurveyDetailsData extends BaseResponse {
    private int id;
    private String name;
    /**
     * Kept as the text received; no date parsing happens here.
     */
    private String datetime;
    /**
     * Null until set; each element carries its own options and answer slots.
     */
    private ArrayList<QuestionBeanSurvey> questions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public ArrayList<QuestionBeanSurvey> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionBeanSurvey> questions) {
        this.questions = questions;
    }
}
