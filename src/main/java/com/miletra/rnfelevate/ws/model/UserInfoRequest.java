package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the request for a user's information
 */
public class UserInfoRequest {
    private int userId;

    /**
     * The user's id is the only field sent.
     */
    public UserInfoRequest(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
