/*
 * Models a subcategory holding two separate topic lists, topic and topics, and derives its
 * question count from topic only.
 */
package com.miletra.rnfelevate.ws.model;

import com.miletra.rnfelevate.model.Topic;

import java.util.ArrayList;

public class CategoryResponse_SubCategory {
	private int subCategoryId;
	private String subCategoryName;
    private int noOfQuestions;
    private ArrayList<Topic> topic;

	public CategoryResponse_SubCategory(int subCategoryId,
			String subCategoryName, ArrayList<Topic> topic) {
		super();
		this.subCategoryId = subCategoryId;
		this.subCategoryName = subCategoryName;
		this.topic = topic;
	}
	

	public int getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(int subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public ArrayList<Topic> getTopic() {
		return topic;
	}

	public void setTopic(ArrayList<Topic> topic) {
		this.topic = topic;
	}
	
	/**
	 * Independent of topic; nothing in this class copies entries between the two lists.
	 */
	private ArrayList<Topic> topics;


	public ArrayList<Topic> getTopics() {
		return topics;
	}

    /**
     * Sums the counts of every entry in topic, stores the sum in noOfQuestions and returns it,
     * overwriting any value set through setNoOfQuestions; entries in topics aren't counted, and a
     * null topic list throws NullPointerException.
     */
    public int getNoOfQuestions() {
        int i = 0;
		for (Topic eachTopic : topic ) {
            i = i +  eachTopic.getNoOfQuestions();
		}
        noOfQuestions = i;
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }
	
	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
	}
    @Override
    public String toString() {
        return subCategoryName + " (" + getNoOfQuestions() + ")";
    }
}
