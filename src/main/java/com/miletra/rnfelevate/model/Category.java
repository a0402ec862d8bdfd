/*
 * Holds a category's id, name and a whole-number percentage, each stored exactly as set.
 */
package com.miletra.rnfelevate.model;

/**
 * Model class of a category, with the share of its questions answered right
 */
public class Category {
    private int categoryId;
    private String categoryName;
    /**
     * No clamping here; any int passed to setPercentage is returned unchanged.
     */
    private int percentage;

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

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
