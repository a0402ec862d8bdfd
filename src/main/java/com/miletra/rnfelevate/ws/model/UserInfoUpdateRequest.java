package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a change of the user's information: the new profile image, Base64 encoded, or a new name
 */
public class UserInfoUpdateRequest {
    /**
     * This holds the encoded image itself, not a URL. Fields left null are sent as null.
     */
    private String profileImageData;
    private String firstName;
    private String lastName;

    public String getProfileImageData() {
        return profileImageData;
    }

    public void setProfileImageData(String profileImageData) {
        this.profileImageData = profileImageData;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
