/*
 * Request body holding the invitee email list; the accessors use the inviteeEmails name while the
 * field is emailAddresses.
 */
package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

public class InviteFriendsRequest {
	private ArrayList<String> emailAddresses;

	public InviteFriendsRequest(ArrayList<String> emailAddresses) {
		this.emailAddresses = emailAddresses;
	}

	public ArrayList<String> getInviteeEmails() {
		return emailAddresses;
	}

	public void setInviteeEmails(ArrayList<String> inviteeEmails) {
		this.emailAddresses = inviteeEmails;
	}
}
