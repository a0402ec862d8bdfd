/*
 * Reply with questions and subscribed question ids, plus a helper that renders those ids as a
 * quoted list.
 */
package com.miletra.rnfelevate.ws.model;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.model.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionsResponse extends BaseResponse {
	private List<Question> questions;
	private ArrayList<String> subscribedQuestions;

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	public ArrayList<String> getSubscribedQuestions() {
		return subscribedQuestions;
	}

	public void setSubscribedQuestions(ArrayList<String> subscribedQuestions) {
		this.subscribedQuestions = subscribedQuestions;
	}

	/**
	 * Joins the ids with commas, trims the end through CommonMethods, then turns each comma into
	 * quote-comma-quote and wraps the whole in quotes, so ids 12 and 34 come out as "12","34"; an
	 * id containing a comma would be split, and a null list throws NullPointerException.
	 */
	public String getSubscribedQuestionsStrings() {
		String questionIds = "";

		for (String questionId : subscribedQuestions) {
			questionIds += questionId + ",";
		}
		questionIds = CommonMethods.trimEndCommaCharacter(questionIds);

		String quotedIds = questionIds.replaceAll(",", "\",\"");
		quotedIds = "\"" + quotedIds + "\"";
		return quotedIds;
	}
}
