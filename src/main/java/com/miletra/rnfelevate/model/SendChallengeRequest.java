/*
 * Collects what one send request carries: a sender id, the target user ids, a broadcast type,
 * question ids, a message, a factoid with image data, and a video type and link. Every field
 * starts null, including both lists. The wrapper Long type lets an id stay absent instead of
 * defaulting to zero. Setters store the lists as given.
 */
package com.miletra.rnfelevate.model;

import java.util.ArrayList;

/**
 * Model class of a challenge or message a manager sends to the chosen users
 */
public class SendChallengeRequest {
    /**
     * Long rather than long, so an unset id stays null instead of 0.
     */
    private Long userId;
    private ArrayList<Long> userIds;
    private String broadcastType;
    /**
     * The ids are Long while Question.getId returns int, so each id is widened when this list is
     * filled.
     */
    private ArrayList<Long> questionIds;
    private String message;
    private String factoid;
    /**
     * Carries the image as a String of data, while the received BroadcastDataBean carries only an
     * image URL.
     */
    private String factoidImageData;
    private String videoType;
    private String videoUrl;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public ArrayList<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<Long> userIds) {
        this.userIds = userIds;
    }

    public String getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public ArrayList<Long> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(ArrayList<Long> questionIds) {
        this.questionIds = questionIds;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
}
