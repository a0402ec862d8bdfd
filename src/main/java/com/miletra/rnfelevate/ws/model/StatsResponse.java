/*
 * Reply with stats for all time, this week and this month, each starting as a new Stats object so
 * the getters don't return null on a fresh instance.
 */
package com.miletra.rnfelevate.ws.model;

import com.miletra.rnfelevate.model.Stats;

public class StatsResponse extends BaseResponse {
	private Stats overAll = new Stats();
	private Stats thisWeek = new Stats();
	private Stats thisMonth = new Stats();

	public Stats getOverAll() {
		return overAll;
	}

	public Stats getThisWeek() {
		return thisWeek;
	}

	public Stats getThisMonth() {
		return thisMonth;
	}
}
