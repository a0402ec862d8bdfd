package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the server's answer to a help request
 */
public class HelpResponse extends BaseResponse {
    /**
     * Null until set.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
