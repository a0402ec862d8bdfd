/*
 * Request body setting the subscribed flag together with its date, which is passed as a string and
 * not checked here.
 */
package com.miletra.rnfelevate.ws.model;

public class SubscriptionRequest {


	private boolean subscribed;
	private String subscribedDate;

	public SubscriptionRequest(boolean subscribed, String subscribedDate) {
		this.subscribed = subscribed;
		this.subscribedDate = subscribedDate;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public String getSubscribedDate() {
		return subscribedDate;
	}

	public void setSubscribedDate(String subscribedDate) {
		this.subscribedDate = subscribedDate;
	}
}
