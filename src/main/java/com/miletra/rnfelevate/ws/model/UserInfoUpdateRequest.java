package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a change of the user's information: the new profile image, Base64 encoded
 */
public class UserInfoUpdateRequest {
    private String profileImageData;

    public String getProfileImageData() {
        return profileImageData;
    }

    public void setProfileImageData(String profileImageData) {
        this.profileImageData = profileImageData;
    }
}
