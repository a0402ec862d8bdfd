/*
 * Holds the topic, category and section ids and names of one stored sub category as flat fields,
 * with no nested list. Unlike CategoryDBBean, SectionDBBean and TopicsDBBean it defines no
 * compareTo, so sorting these needs an explicit comparator. The ints default to 0 and the names to
 * null until the setters run.
 */
package com.miletra.rnfelevate.model;

/**
 * Database Model class of a sub category of the stored questions
 */
public class SubCategoryDBBean {
    private int topicId;
    private String topicName;
    private int categoryId;
    private String categoryName;
    private int sectionId;
    private String sectionName;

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
}
