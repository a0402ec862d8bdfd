/*
 * Groups a bookmark category id, name and bookmarked-question count as private fields.
 */
package com.miletra.rnfelevate.model;

public class BookmarkCategory {
    private int bookmarkCategoryId;
    private String bookmarkCategoryName;
    private int categoryQuestionsBookmarked;
}
