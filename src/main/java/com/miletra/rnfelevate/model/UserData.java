/*
 * Holds a user's quiz, challenge and overall figures, with asked, correct, score and accuracy for
 * each, plus a userRole string. It only holds values: every field has a getter and setter, and
 * nothing is computed or cross-checked. As a result, totals need not equal quiz plus challenge,
 * and accuracies keep whatever scale the caller used.
 */
package com.miletra.rnfelevate.model;

public class UserData {
    /**
     * Quiz counters default to 0 and change only through their setters.
     */
    private int quizAsked;
    private int quizCorrect;
    private int quizScore;
    private double quizAccuracy;
    /**
     * Challenge figures mirror the quiz ones field for field and are equally independent.
     */
    private int challengeAsked;
    private int challengeCorrect;
    private int challengeScore;
    private double challengeAccuracy;
    /**
     * totalAsked, totalScore and totalCorrect are separate fields. For example, quizAsked 10 and
     * challengeAsked 4 leave totalAsked at 0 until setTotalAsked is called.
     */
    private int totalAsked;
    private int totalScore;
    private int totalCorrect;
    /**
     * Defaults to 0.0; it is not derived from totalCorrect and totalAsked.
     */
    private double totalAccuracy;
    /**
     * Free-form String that defaults to null; no role values are defined here.
     */
    private String userRole;

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public int getQuizAsked() {
        return quizAsked;
    }

    public void setQuizAsked(int quizAsked) {
        this.quizAsked = quizAsked;
    }

    public int getQuizCorrect() {
        return quizCorrect;
    }

    public void setQuizCorrect(int quizCorrect) {
        this.quizCorrect = quizCorrect;
    }

    public int getQuizScore() {
        return quizScore;
    }

    public void setQuizScore(int quizScore) {
        this.quizScore = quizScore;
    }

    public double getQuizAccuracy() {
        return quizAccuracy;
    }

    public void setQuizAccuracy(double quizAccuracy) {
        this.quizAccuracy = quizAccuracy;
    }

    public int getChallengeAsked() {
        return challengeAsked;
    }

    public void setChallengeAsked(int challengeAsked) {
        this.challengeAsked = challengeAsked;
    }

    public int getChallengeCorrect() {
        return challengeCorrect;
    }

    public void setChallengeCorrect(int challengeCorrect) {
        this.challengeCorrect = challengeCorrect;
    }

    public int getChallengeScore() {
        return challengeScore;
    }

    public void setChallengeScore(int challengeScore) {
        this.challengeScore = challengeScore;
    }

    public double getChallengeAccuracy() {
        return challengeAccuracy;
    }

    public void setChallengeAccuracy(double challengeAccuracy) {
        this.challengeAccuracy = challengeAccuracy;
    }

    public int getTotalAsked() {
        return totalAsked;
    }

    public void setTotalAsked(int totalAsked) {
        this.totalAsked = totalAsked;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public double getTotalAccuracy() {
        return totalAccuracy;
    }

    public void setTotalAccuracy(double totalAccuracy) {
        this.totalAccuracy = totalAccuracy;
    }
}
