/*
 * Holds a user's profile, team, score, rank and account state as one server reply, and extends
 * BaseResponse. Every field is set and read through a plain getter and setter with no checks.
 * Fields the reply never fills keep Java's defaults: 0 for the ints, false for emailConfirmed and
 * null for the strings, including accessToken.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a user's information as the server sends it, with the number of unread notifications
 * and, after registering, the access token for later calls
 */
public class UserInfoResponse extends BaseResponse {
    private int userId;
    private String firstName;
    private String lastName;
    private String email;
    private String role;
    /**
     * An int, so an unset rank reads 0, the same as a real zero.
     */
    private int weeklyRank;
    private int teamId;
    private String profileImageURL;
    /**
     * Its getter is named getEmailConfirmed rather than isEmailConfirmed, so callers must use that
     * exact name.
     */
    private boolean emailConfirmed;
    private String teamName;
    private int totalScore;
    /**
     * Free text; this class fixes no set of possible values.
     */
    private String status;
    /**
     * Stays 0 until set, so 0 also covers a reply that leaves the count out.
     */
    private int badgeCount;
    private String accessToken;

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

    public int getWeeklyRank() {
        return weeklyRank;
    }

    public void setWeeklyRank(int weeklyRank) {
        this.weeklyRank = weeklyRank;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public boolean getEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
