/*
 * Holds a survey's id, name and datetime, keeping the datetime as a String exactly as given, with
 * no parsing or format check.
 */
package com.miletra.rnfelevate.model;

/**
 * Database Model class of a survey
 */
public class SurveyBean {
    private int id;
    private String name;
    private String datetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
