/*
 * Callback that hands a screen a parsed response model when a call completes.
 */
package com.miletra.rnfelevate.ws.controller;

import com.miletra.rnfelevate.ws.model.BaseResponse;

public interface IActivityCommunication {
	public void callApiResult(BaseResponse response);
}
