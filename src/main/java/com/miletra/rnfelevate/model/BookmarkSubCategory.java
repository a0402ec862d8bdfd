/*
 * Groups a bookmark subcategory id with a name and bookmarked-question count.
 */
package com.miletra.rnfelevate.model;

public class BookmarkSubCategory {
    private String bookmarkCategoryName;
    private int bookmarkSubCategoryId;
    private int categoryQuestionsBookmarked;
}
