/*
 * Represents one section under a topic and category, with a checked flag and two question lists:
 * one of QuestionDB entries and one of Question entries. Both lists start empty and are returned
 * by reference, so callers fill them in place, and neither list is derived from the other.
 * compareTo sorts sections by name ignoring case, and a null name compares as the text "null".
 */
package com.miletra.rnfelevate.model;

import java.util.ArrayList;

/**
 * Database Model class of a section of the stored questions, with its questions
 * (stored ones in listQuestions, ones from the server in listQuestionsSections)
 */
public class SectionDBBean implements Comparable<SectionDBBean> {
    private int topicId;
    private String topicName;
    private int categoryId;
    private String categoryName;
    private int sectionId;
    private String sectionName;
    /**
     * Defaults to false; only setChecked changes it.
     */
    private boolean checked;
    /**
     * Starts empty, so getListQuestions returns null only after a null is set.
     */
    private ArrayList<QuestionDB> listQuestions = new ArrayList<>();
    /**
     * Independent of listQuestions; adding to one leaves the other untouched.
     */
    private ArrayList<Question> listQuestionsSections = new ArrayList<>();

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<QuestionDB> getListQuestions() {
        return listQuestions;
    }

    public void setListQuestions(ArrayList<QuestionDB> listQuestions) {
        this.listQuestions = listQuestions;
    }

    public ArrayList<Question> getListQuestionsSections() {
        return listQuestionsSections;
    }

    public void setListQuestionsSections(ArrayList<Question> listQuestionsSections) {
        this.listQuestionsSections = listQuestionsSections;
    }

    /**
     * Orders sections by name, as the lists show them
     */
    @Override
    public int compareTo(SectionDBBean other) {
        // A null name compares as "null", e.g. it sorts after "Basics" and before "Zones".
        return String.valueOf(sectionName).compareToIgnoreCase(String.valueOf(other.sectionName));
    }
}
