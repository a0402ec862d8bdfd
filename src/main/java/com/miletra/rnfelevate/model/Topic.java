/*
 * Holds a topic's id and name, a question count and an array of question ids; toString shows the
 * name followed by the count.
 */
package com.miletra.rnfelevate.model;

/**
 * Model class of a topic and the ids of its questions
 */
public class Topic {
    private int topicId;
    private String topicName;
    /**
     * Set on its own and not taken from questions.length, so the two can disagree.
     */
    private int noOfQuestions;
    private int[] questions;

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

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    /**
     * Returns the held array itself, so changes by the caller show up here.
     */
    public int[] getQuestions() {
        return questions;
    }

    public void setQuestions(int[] questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        // A topic "Safety" with a count of 12 gives "Safety (12)"; a null name gives "null (12)".
        return topicName + " (" + noOfQuestions + ")";
    }
}
