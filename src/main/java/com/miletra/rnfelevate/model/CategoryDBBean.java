/*
 * Groups one category of stored questions under its topic, carrying topic, category and section
 * ids and names as flat fields plus a list of sections. compareTo orders categories by name
 * ignoring case, so sorting a list of these gives alphabetical order. The section list starts
 * empty, and its getter returns the list itself, so callers can add sections in place.
 */
package com.miletra.rnfelevate.model;

import java.util.ArrayList;

/**
 * Database Model class of a category of the stored questions, with its sections
 */
public class CategoryDBBean implements Comparable<CategoryDBBean> {
    private int topicId;
    private String topicName;
    private int categoryId;
    private String categoryName;
    /**
     * A single section id and name kept beside mListSection; nothing here keeps them in step with
     * the list.
     */
    private int sectionId;
    private String sectionName;
    /**
     * Starts empty, so getmListSection returns null only after setmListSection is given null.
     */
    private ArrayList<SectionDBBean> mListSection = new ArrayList<>();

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
     * Returns the held list rather than a copy; a caller's edits show up here.
     */
    public ArrayList<SectionDBBean> getmListSection() {
        return mListSection;
    }

    public void setmListSection(ArrayList<SectionDBBean> mListSection) {
        this.mListSection = mListSection;
    }

    /**
     * Orders categories by name, as the lists show them
     */
    @Override
    public int compareTo(CategoryDBBean other) {
        // String.valueOf turns a null name into the text "null", so the comparison never throws;
        // an unnamed category sorts as "null", e.g. between "Nature" and "Nutrition".
        return String.valueOf(categoryName).compareToIgnoreCase(String.valueOf(other.categoryName));
    }
}
