package com.miletra.rnfelevate.ws.model;

public class HelpRequest {
	private String message;

	public HelpRequest(String email) {
		this.message = email;
	}

	public String getInviteeEmails() {
		return message;
	}

	public void setInviteeEmails(String inviteeEmails) {
		this.message = inviteeEmails;
	}

}
