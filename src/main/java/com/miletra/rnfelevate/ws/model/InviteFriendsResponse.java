package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the server's answer to an invitation
 */
public class InviteFriendsResponse extends BaseResponse {
    /**
     * Null until set.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
