/*
 * Models a category with its subcategories and play counters, and derives its question count from
 * those subcategories. getNoOfQuestions and toString both walk the subcategory list, so it must be
 * set before either is called.
 */
package com.miletra.rnfelevate.ws.model;

import java.util.ArrayList;

public class CategoryResponse_Category {
	private int categoryId;
	private String categoryName;
	private ArrayList<CategoryResponse_SubCategory> subcategory;
	private int noOfQuestions;
    /**
     * Both counters start at fixed defaults of 100 and 50 until their setters are called.
     */
    private int noOfQuesPlayed = 100;
    private int noOfQuesPlayedCorrect = 50;

    public CategoryResponse_Category(int categoryId, String categoryName,
			ArrayList<CategoryResponse_SubCategory> subcategory) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.subcategory = subcategory;
	}

    public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<CategoryResponse_SubCategory> getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(
			ArrayList<CategoryResponse_SubCategory> subcategory) {
		this.subcategory = subcategory;
	}

	public int getNoOfQuesPlayed() {
		return noOfQuesPlayed;
	}

	public void setNoOfQuesPlayed(int noOfQuesPlayed) {
		this.noOfQuesPlayed = noOfQuesPlayed;
	}

	public int getNoOfQuesPlayedCorrect() {
		return noOfQuesPlayedCorrect;
	}

	public void setNoOfQuesPlayedCorrect(int noOfQuesPlayedCorrect) {
		this.noOfQuesPlayedCorrect = noOfQuesPlayedCorrect;
	}

	/**
	 * Recomputes the total on each call by summing the subcategories' counts, then stores it in
	 * noOfQuestions, so any value given to setNoOfQuestions is replaced on the next read; for
	 * subcategories holding 3 and 4 questions it returns 7, and a null list throws
	 * NullPointerException.
	 */
	public int getNoOfQuestions() {
		int i = 0;
		for (CategoryResponse_SubCategory subCategory : subcategory ) {
			i = i +  subCategory.getNoOfQuestions();
		}
		noOfQuestions = i;
		return noOfQuestions;
	}

	public void setNoOfQuestions(int noOfQuestions) {
		this.noOfQuestions = noOfQuestions;
	}
    @Override
    public String toString() {
        return categoryName + " (" + getNoOfQuestions() + ")";
    }
}
