/*
 * Maps a server error body's message, isUserExist and error keys, and picks the text to show.
 */
package com.miletra.rnfelevate.ws.model;

import com.google.gson.annotations.SerializedName;

public class ErrorResponseModel {

	public ErrorResponseModel(String msg) {
		this.message = msg;
	}

	@SerializedName("message")
	private String message;
	@SerializedName("isUserExist")
	private String isUserExist;
	@SerializedName("error")
	private String error;

	public String getMessage() {
		return message;
	}

	public void setMsg(String msg) {
		this.message = msg;
	}

	public String getIsUserExist() {
		return isUserExist;
	}

	public void setIsUserExist(String isUserExist) {
		this.isUserExist = isUserExist;
	}

	public String getErr() {
		return error;
	}

	public void setErr(String err) {
		this.error = err;
	}

	/**
	 * Prefers a non-empty message, then a non-empty error, then a fixed fallback; with message ""
	 * and error "Invalid token" it returns "Invalid token".
	 */
	public String getErrorMessage() {
		if (getMessage() != null && getMessage().length() > 0) {
			return getMessage();
		} else if (getErr() != null && getErr().length() > 0) {
			return getErr();
		} else {
			return "Some thing went wrong !!";
		}
	}
}
