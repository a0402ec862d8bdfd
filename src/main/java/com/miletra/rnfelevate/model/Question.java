/*
 * Holds one question as the server sends it: the question text, its answer options, a supporting
 * factoid with an image link, a YouTube link, a video type and link, a more-info link, the author
 * and tags, the topic, category and section it belongs to, and whether the user bookmarked it. It
 * extends BaseResponse, so it can be used wherever that type is expected. The answers list is not
 * initialized, so getAnswers returns null until setAnswers is called, and the list is held by
 * reference. Topic, category and section each keep an id and a name side by side, and nothing here
 * ties a name to its id.
 */
package com.miletra.rnfelevate.model;

import com.miletra.rnfelevate.ws.model.BaseResponse;

import java.util.ArrayList;

/**
 * Model class of a question as the server sends it, with its options, topic, category and section
 */
public class Question extends BaseResponse {
    private int id;
    private String question;
    /**
     * Null until set; each AnswerBean carries its own correct flag, so the right option is the
     * entry whose isCorrect is true.
     */
    private ArrayList<AnswerBean> answers;
    private String factoid;
    private String factoidImageURL;
    /**
     * Kept apart from videoType and videoUrl; nothing here keeps the two video fields consistent.
     */
    private String youtubeLink;
    private String videoType;
    private String videoUrl;
    private String moreInfoLink;
    private String author;
    private String questionTags;
    /**
     * The ids default to 0 and the names to null until the setters run.
     */
    private int topicId;
    private String topicName;
    private int categoryId;
    private String categoryName;
    private int sectionId;
    private String sectionName;
    /**
     * Defaults to false; it is read through getBookmarked rather than an is-prefixed getter.
     */
    private boolean bookmarked;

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

    /**
     * Returns the held list, so a caller's edits change this question's options.
     */
    public ArrayList<AnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerBean> answers) {
        this.answers = answers;
    }

    public String getFactoid() {
        return factoid;
    }

    public void setFactoid(String factoid) {
        this.factoid = factoid;
    }

    public String getFactoidImageURL() {
        return factoidImageURL;
    }

    public void setFactoidImageURL(String factoidImageURL) {
        this.factoidImageURL = factoidImageURL;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMoreInfoLink() {
        return moreInfoLink;
    }

    public void setMoreInfoLink(String moreInfoLink) {
        this.moreInfoLink = moreInfoLink;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getQuestionTags() {
        return questionTags;
    }

    public void setQuestionTags(String questionTags) {
        this.questionTags = questionTags;
    }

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

    public boolean getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
