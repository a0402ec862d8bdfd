/*
 * Holds a user's profile: first and last name, email, profile image link, team name, total score,
 * weekly rank and whether the email is confirmed. Compared with UserInfo it adds a weekly rank but
 * has no user id or role. The ints default to 0, the flag to false and the strings to null.
 */
package com.miletra.rnfelevate.model;

/**
 * Model class of the signed-in user's profile, read from the users table
 */
public class User {
    private String firstName;
    private String lastName;
    private String email;
    private String profileImageUrl;
    private String teamName;
    private int totalScore;
    /**
     * Defaults to 0, so a rank that was never set looks the same as a stored 0.
     */
    private int weeklyRank;
    /**
     * False until setEmailConfirmed(true) is called.
     */
    private boolean emailConfirmed;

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

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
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

    public int getWeeklyRank() {
        return weeklyRank;
    }

    public void setWeeklyRank(int weeklyRank) {
        this.weeklyRank = weeklyRank;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }
}
