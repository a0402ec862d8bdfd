/*
 * Request body carrying one free-text message supplied at construction.
 */
package com.miletra.rnfelevate.ws.model;

public class HelpRequest {
	private String message;

	public HelpRequest(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
