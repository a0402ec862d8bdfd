/*
 * Holds one topic of stored questions with a list of its categories, plus single category and
 * section ids and names kept as flat fields. compareTo orders topics by name ignoring case.
 * CategoryDBBean and SectionDBBean order the same way, so sorting at each level yields a
 * name-sorted tree of topic, category and section. The category list starts empty and is returned
 * by reference.
 */
package com.miletra.rnfelevate.model;

import java.util.ArrayList;

/**
 * Database Model class of a topic of the stored questions, with its categories
 */
public class TopicsDBBean implements Comparable<TopicsDBBean> {
    private int topicId;
    private String topicName;
    private int categoryId;
    private String categoryName;
    private int sectionId;
    private String sectionName;
    /**
     * Starts empty, so getmListCategories returns null only after setmListCategories is given
     * null.
     */
    private ArrayList<CategoryDBBean> mListCategories = new ArrayList<>();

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

    /**
     * Returns the live list; categories added through it belong to this topic.
     */
    public ArrayList<CategoryDBBean> getmListCategories() {
        return mListCategories;
    }

    public void setmListCategories(ArrayList<CategoryDBBean> mListCategories) {
        this.mListCategories = mListCategories;
    }

    /**
     * Orders topics by name, as the lists show them
     */
    @Override
    public int compareTo(TopicsDBBean other) {
        // A null topic name compares as "null", e.g. it sorts after "Leadership" and before
        // "Sales".
        return String.valueOf(topicName).compareToIgnoreCase(String.valueOf(other.topicName));
    }
}
