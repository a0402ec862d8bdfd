/*
 * Represents one leaderboard row that joins a user's own standing (name, image, score, rank,
 * email) with the team and sub manager it belongs to. A row can be built empty and filled through
 * setters, or built in one step through the full constructor, whose fourteen parameters follow
 * field order. getKey combines the sub manager's and team's names into one string so rows can be
 * grouped by that pair. The checked flag is carried with the row, and no other method here reads
 * it.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a leaderboard row: a user, the user's team and sub manager, score and rank
 */
public class Leaderboard {
    private String type;
    private int subManagerId;
    private int teamId;
    private String subManagerName;
    private String teamName;
    private String subManagerImage;
    private int userId;
    private String firstName;
    private String lastName;
    private String profileImageUrl;
    private int totalScore;
    private int rank;
    private String email;
    private boolean checked;

    public Leaderboard() {
    }

    /**
     * Several neighbouring parameters share a type: subManagerId and teamId are adjacent ints, and
     * there are two runs of three strings. Swapped arguments therefore compile without error and
     * silently land in the wrong field, so match each call site against this order.
     */
    public Leaderboard(String type, int subManagerId, int teamId, String subManagerName, String teamName,
                       String subManagerImage, int userId, String firstName, String lastName,
                       String profileImageUrl, int totalScore, int rank, String email, boolean checked) {
        this.type = type;
        this.subManagerId = subManagerId;
        this.teamId = teamId;
        this.subManagerName = subManagerName;
        this.teamName = teamName;
        this.subManagerImage = subManagerImage;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profileImageUrl = profileImageUrl;
        this.totalScore = totalScore;
        this.rank = rank;
        this.email = email;
        this.checked = checked;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubManagerId() {
        return subManagerId;
    }

    public void setSubManagerId(int subManagerId) {
        this.subManagerId = subManagerId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getSubManagerName() {
        return subManagerName;
    }

    public void setSubManagerName(String subManagerName) {
        this.subManagerName = subManagerName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getSubManagerImage() {
        return subManagerImage;
    }

    public void setSubManagerImage(String subManagerImage) {
        this.subManagerImage = subManagerImage;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @return the group of the team leaderboard: the sub manager's name and the team's name joined by "#:#"
     */
    public String getKey() {
        // For sub manager "North" and team "Blue" this gives "North#:#Blue". A null name becomes
        // the text "null", as in "null#:#Blue". Two rows share a key only when both names match
        // exactly, and a name that itself contains "#:#" can make different pairs yield the same
        // key.
        return subManagerName + "#:#" + teamName;
    }
}
