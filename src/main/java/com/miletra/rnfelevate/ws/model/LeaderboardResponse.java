/*
 * Leaderboard reply with status fields, server time and zone, and three ranking lists for the
 * month, the week and all time.
 */
package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

public class LeaderboardResponse extends BaseResponse {

	/**
	 * Status and time fields are stored as received; nothing here checks or parses them.
	 */
	private int statusCode;
	private String status;
	private String message;
	private String resource;
	/**
	 * serverTime and serverTimeZone are kept apart as strings, so combining them into a date is
	 * left to callers.
	 */
	private String serverTime;
	private String serverTimeZone;
	/**
	 * Each list starts empty, so a new instance returns empty lists rather than null; a setter
	 * given null replaces that.
	 */
	private ArrayList<Leaderboard> thisMonth = new ArrayList<>();
	private ArrayList<Leaderboard> thisWeek = new ArrayList<>();
	private ArrayList<Leaderboard> overAll = new ArrayList<>();


	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getServerTimeZone() {
		return serverTimeZone;
	}

	public void setServerTimeZone(String serverTimeZone) {
		this.serverTimeZone = serverTimeZone;
	}

	public ArrayList<Leaderboard> getThisMonth() {
		return thisMonth;
	}

	public void setThisMonth(ArrayList<Leaderboard> thisMonth) {
		this.thisMonth = thisMonth;
	}

	public ArrayList<Leaderboard> getThisWeek() {
		return thisWeek;
	}

	public void setThisWeek(ArrayList<Leaderboard> thisWeek) {
		this.thisWeek = thisWeek;
	}

	public ArrayList<Leaderboard> getOverAll() {
		return overAll;
	}

	public void setOverAll(ArrayList<Leaderboard> overAll) {
		this.overAll = overAll;
	}
}
