/*
 * Request body for leaderboard lookups, built with either a user id or a time frame.
 */
package com.miletra.rnfelevate.ws.model;

public class LeaderboardRequest {
	private int userId;
	private String timeFrame;




	/**
	 * Each constructor sets one field; the other keeps its default, 0 or null.
	 */
	public LeaderboardRequest(int uid) {
		this.userId = uid;
	}
	public LeaderboardRequest(String timeFrame) {
		this.timeFrame = timeFrame;
	}

	public String getTimeFrame() {
		return timeFrame;
	}

	public void setTimeFrame(String timeFrame) {
		this.timeFrame = timeFrame;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
