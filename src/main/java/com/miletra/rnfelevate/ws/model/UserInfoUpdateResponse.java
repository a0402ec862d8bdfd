package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the server's answer to a change of the user's information
 */
public class UserInfoUpdateResponse extends BaseResponse {
    /**
     * The URL for the stored image, as returned by the server; null until set.
     */
    private String profileImageURL;
    private String message;

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
