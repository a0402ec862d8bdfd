/*
 * Pairs a user id with a last-sync time string for a question sync request.
 */
package com.miletra.rnfelevate.model;

/**
 * Model class of Sync Question.
 */

public class SyncQuestionsRequest {
    private int userId;
    /**
     * The field is named lastSync but is exposed through getLastSyncTime and setLastSyncTime; its
     * format is not checked.
     */
    private String lastSync;

    public SyncQuestionsRequest() {
    }

    public SyncQuestionsRequest(int userID, String lastSyncTime) {
        this.userId = userID;
        this.lastSync = lastSyncTime;

    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLastSyncTime() {
        return lastSync;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSync = lastSyncTime;
    }
}
