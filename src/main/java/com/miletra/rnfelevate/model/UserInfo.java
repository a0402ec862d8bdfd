/*
 * Holds a user's id, names, email, role, profile image link, email confirmation flag, total score
 * and team name. Most fields match User, but this class adds userId and role and drops the weekly
 * rank. Its image getter is getProfileImageURL, while User's is getProfileImageUrl.
 */
package com.miletra.rnfelevate.model;

/**
 * Model class of the signed-in user's information, read from the users table and sent to the server
 */
public class UserInfo {
    /**
     * An int, while SendChallengeRequest carries user ids as Long, so the id is widened when it is
     * copied there.
     */
    private int userId;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Stored exactly as given; nothing here checks it against a set of known roles.
     */
    private String role;
    private String profileImageURL;
    private boolean emailConfirmed;
    private int totalScore;
    private String teamName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
