package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

public class InviteFriendsRequest {
	private ArrayList<String> emailAddresses;

	public InviteFriendsRequest(ArrayList<String> email) {
		this.emailAddresses = email;
	}

	public ArrayList<String> getInviteeEmails() {
		return emailAddresses;
	}

	public void setInviteeEmails(ArrayList<String> inviteeEmails) {
		this.emailAddresses = inviteeEmails;
	}
}
