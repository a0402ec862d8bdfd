package com.miletra.rnfelevate.model;

/**
 * Model class of question response session time
 */

public class SendSessionTime {
    /**
     * Seconds are held as a String, so no numeric check applies.
     */
    private String timeInSec;

    public String getTimeInSec() {
        return timeInSec;
    }

    public void setTimeInSec(String timeInSec) {
        this.timeInSec = timeInSec;
    }
}
