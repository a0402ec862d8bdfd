/*
 * Holds one member's entry in a competition's results as plain fields with a getter and setter
 * each, and extends BaseResponse, so whatever that base type carries comes along too. No method
 * checks or derives a value. Each getter returns exactly what its setter last stored, or Java's
 * default if the setter was never called: 0 for the int fields and null for the strings.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a member's standing in a competition; competitionId and primaryKey are set when it is stored
 */
public class CompetitionDetailsRespose extends BaseResponse {
    private int userId;
    private String firstName;
    private String lastName;
    private String profileImageURL;
    private int teamId;
    private String teamName;
    private int totalScore;
    private int rank;
    /**
     * Stays 0 until a caller sets it; nothing in this class ties it to the other fields.
     */
    private int competitionId;
    /**
     * Free-form text with no format imposed here; null until set.
     */
    private String primaryKey;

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

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
