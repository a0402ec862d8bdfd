/*
 * Mirrors one row of a leaderboard reply: user, team, score and rank fields, plus a type naming
 * the time frame the row belongs to. It only stores values, and each getter returns what its
 * setter last stored. Unlike Leaderboard, it has no sub manager, email or checked fields.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a leaderboard row as the server sends it; type is the time frame it is stored under
 */
public class LeaderboardResponseData {
    /**
     * Plain text with no allowed set of values enforced here; null until set.
     */
    private String type;
    private int userId;
    private String firstName;
    private String lastName;
    private String profileImageUrl;
    private int totalScore;
    /**
     * Stays 0 until set, so an unset rank can't be told apart from a stored 0.
     */
    private int rank;
    private String teamName;
    private int teamId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
