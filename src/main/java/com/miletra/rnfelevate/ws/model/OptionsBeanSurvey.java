package com.miletra.rnfelevate.ws.model;

/**
 * Model class of an option of a survey question
 */
public class OptionsBeanSurvey {
    /**
     * The id names the option; the label is its text.
     */
    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
