/*
 * Holds quiz counters (asked, correct, score, accuracy) alongside running totals for score,
 * correct count and accuracy. The accuracy fields are doubles stored as given; nothing here
 * derives them from the counts or checks their range.
 */
package com.miletra.rnfelevate.model;

public class QuizData {
    private int quizAsked;
    private int quizCorrect;
    private int quizScore;
    /**
     * Defaults to 0.0 until set; this class fixes no scale such as a fraction or a percent.
     */
    private double quizAccuracy;
    private int totalScore;
    private int totalCorrect;
    private double totalAccuracy;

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
