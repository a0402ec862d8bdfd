/*
 * Callback for screens that receive a raw Retrofit response, with reqCode identifying which
 * request answered.
 */
package com.miletra.rnfelevate.ws.controller;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ChallengeActivityCommunication {
	public void callApiResult(Response<ResponseBody> response, int reqCode);
}
