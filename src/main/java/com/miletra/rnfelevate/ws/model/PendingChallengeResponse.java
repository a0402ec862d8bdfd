/*
 * Reply naming one pending challenge by its challenge id and question id, both plain ints that
 * default to 0.
 */
package com.miletra.rnfelevate.ws.model;

public class PendingChallengeResponse extends BaseResponse {

	int challengeId;
	int questionId;

	public int getChallengeId() {
		return challengeId;
	}

	public void setChallengeId(int challengeId) {
		this.challengeId = challengeId;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

}
