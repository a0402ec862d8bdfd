/*
 * Request body recording one answer: question and challenge ids, response type, whether it was
 * correct, when, and the answer text.
 */
package com.miletra.rnfelevate.ws.model;

public class QuestionResponseRequest {
	/**
	 * The ids are boxed Long, so unset values stay null rather than 0.
	 */
	private Long questionId;

	public String getResponseType() {
		return responseType;
	}

	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}

	private String responseType;
	private Long challengeId;
	/**
	 * Primitive, so an unset value is false.
	 */
	private boolean correct;
	/**
	 * Date and answer are plain strings; no format is applied or checked here.
	 */
	private String responseDate;
	private String responseAnswer;

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public Long getChallengeId() {
		return challengeId;
	}

	public void setChallengeId(Long challengeId) {
		this.challengeId = challengeId;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public String getResponseDate() {
		return responseDate;
	}

	public void setResponseDate(String responseDate) {
		this.responseDate = responseDate;
	}

	public String getResponseAnswer() {
		return responseAnswer;
	}

	public void setResponseAnswer(String responseAnswer) {
		this.responseAnswer = responseAnswer;
	}
}
