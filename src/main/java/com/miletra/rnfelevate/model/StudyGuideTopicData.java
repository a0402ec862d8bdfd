/*
 * Holds one study guide header: the ids and names of a topic and category, a question count and
 * the sections under it. The section list starts empty and getmListSections returns it by
 * reference.
 */
package com.miletra.rnfelevate.model;

import java.util.ArrayList;

/**
 * Model class of a study guide header: a topic and category, its sections and its number of questions
 */
public class StudyGuideTopicData {
    private int topicId;
    private String topicName;
    private int categoryId;
    private String categoryName;
    /**
     * Stored as set; it is not computed from mListSections or their question lists, so the two can
     * differ.
     */
    private int questionCount;
    /**
     * Starts empty; callers add sections through the returned list.
     */
    private ArrayList<SectionDBBean> mListSections = new ArrayList<>();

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

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public ArrayList<SectionDBBean> getmListSections() {
        return mListSections;
    }

    public void setmListSections(ArrayList<SectionDBBean> mListSections) {
        this.mListSections = mListSections;
    }
}
