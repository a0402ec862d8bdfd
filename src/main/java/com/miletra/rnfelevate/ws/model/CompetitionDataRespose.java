/*
 * Describes a competition (title, id, start and end dates, broadcast schedule id, reward) and
 * builds instances from JSON text with Gson. The keyed variants first parse the outer text with
 * org.json, read the value stored under key as a string, and hand that string to Gson.
 */
package com.miletra.rnfelevate.ws.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionDataRespose extends BaseResponse {

    private String title;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private int id;
    /**
     * Dates stay as the raw strings from the JSON; no parsing is done here.
     */
    private String startDate;
    private String endDate;
    private int scheduleBroadcastId;
    private String reward;

    /**
     * Gson fills the private fields by reflection from JSON keys with matching names.
     */
    public static CompetitionDataRespose objectFromData(String str) {

        return new Gson().fromJson(str, CompetitionDataRespose.class);
    }

    /**
     * A missing key or malformed outer text raises JSONException, which is printed and turns into
     * a null result.
     */
    public static CompetitionDataRespose objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CompetitionDataRespose.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<CompetitionDataRespose> arrayCompetitionDataResposeFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build CompetitionDataRespose elements rather than untyped maps.
        Type listType = new TypeToken<ArrayList<CompetitionDataRespose>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same failure handling as the keyed single-object variant, except it falls back to an empty
     * list instead of null.
     */
    public static List<CompetitionDataRespose> arrayCompetitionDataResposeFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CompetitionDataRespose>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getScheduleBroadcastId() {
        return scheduleBroadcastId;
    }

    public void setScheduleBroadcastId(int scheduleBroadcastId) {
        this.scheduleBroadcastId = scheduleBroadcastId;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
