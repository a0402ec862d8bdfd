/*
 * Carries quiz and broadcast statistics (question counts, scores, accuracies) alongside overall
 * totals, proficiency and a statsType string. Every field is a private value with a plain getter
 * and setter. The class computes nothing, so totals are not checked against the quiz and broadcast
 * figures, and accuracy values keep whatever scale the setter was given.
 */
package com.miletra.rnfelevate.model;

public class Stats {
    private int quizQuestions;
    private int quizScore;
    private int broadcastQuestions;
    private int broadcastScore;
    /**
     * totalQuestions and totalScore are stored independently of the quiz and broadcast parts. For
     * example, quizQuestions 5 and broadcastQuestions 3 do not make totalQuestions 8 unless a
     * caller sets it.
     */
    private int totalQuestions;
    private int totalScore;
    private double totalAccuracy;
    /**
     * Double that defaults to 0.0; its range is not constrained here.
     */
    private double proficiency;
    private double broadcastAccuracy;
    private double quizAccuracy;
    /**
     * Free-form String; no set of allowed values is enforced here, and it is null until set.
     */
    private String statsType;

    public String getStatsType() {
        return statsType;
    }

    public void setStatsType(String statsType) {
        this.statsType = statsType;
    }

    public int getQuizQuestions() {
        return quizQuestions;
    }

    public void setQuizQuestions(int quizQuestions) {
        this.quizQuestions = quizQuestions;
    }

    public int getQuizScore() {
        return quizScore;
    }

    public void setQuizScore(int quizScore) {
        this.quizScore = quizScore;
    }

    public int getBroadcastQuestions() {
        return broadcastQuestions;
    }

    public void setBroadcastQuestions(int broadcastQuestions) {
        this.broadcastQuestions = broadcastQuestions;
    }

    public int getBroadcastScore() {
        return broadcastScore;
    }

    public void setBroadcastScore(int broadcastScore) {
        this.broadcastScore = broadcastScore;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public double getTotalAccuracy() {
        return totalAccuracy;
    }

    public void setTotalAccuracy(double totalAccuracy) {
        this.totalAccuracy = totalAccuracy;
    }

    public double getProficiency() {
        return proficiency;
    }

    public void setProficiency(double proficiency) {
        this.proficiency = proficiency;
    }

    public double getBroadcastAccuracy() {
        return broadcastAccuracy;
    }

    public void setBroadcastAccuracy(double broadcastAccuracy) {
        this.broadcastAccuracy = broadcastAccuracy;
    }

    public double getQuizAccuracy() {
        return quizAccuracy;
    }

    public void setQuizAccuracy(double quizAccuracy) {
        this.quizAccuracy = quizAccuracy;
    }
}
