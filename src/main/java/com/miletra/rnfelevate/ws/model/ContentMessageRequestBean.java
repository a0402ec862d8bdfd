/*
 * Gathers what a manager's send action carries: the broadcast and content types, the text or
 * content fields, and the list of target user ids. Each value is set one by one through its setter
 * before the object is handed on. The class only stores values. Which fields are filled for a
 * given content type is up to whoever builds it, and nothing is checked or defaulted here.
 */
package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

/**
 * Model class of a message or content item a manager sends to the chosen users;
 * a stored content item is named by its id, a new one by its topic (or new topic) and contents
 */
public class ContentMessageRequestBean {
    private String broadcastType;
    private String contentType;
    private String message;
    /**
     * Stays 0 unless set; a long can't be null, so 0 is the only unset value it can hold.
     */
    private long id;
    private TopicContentBroadcast topic;
    private String newTopic;
    private String factoid;
    /**
     * Holds the factoid image as string data rather than as a URL, unlike factoidImageUrl in
     * ContentDataBean.
     */
    private String factoidImageData;
    private String videoType;
    private String videoUrl;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show up
     * here.
     */
    private ArrayList<Integer> userIds;

    public String getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public TopicContentBroadcast getTopic() {
        return topic;
    }

    public void setTopic(TopicContentBroadcast topic) {
        this.topic = topic;
    }

    public String getNewTopic() {
        return newTopic;
    }

    public void setNewTopic(String newTopic) {
        this.newTopic = newTopic;
    }

    public String getFactoid() {
        return factoid;
    }

    public void setFactoid(String factoid) {
        this.factoid = factoid;
    }

    public String getFactoidImageData() {
        return factoidImageData;
    }

    public void setFactoidImageData(String factoidImageData) {
        this.factoidImageData = factoidImageData;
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

    public ArrayList<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<Integer> userIds) {
        this.userIds = userIds;
    }
}
