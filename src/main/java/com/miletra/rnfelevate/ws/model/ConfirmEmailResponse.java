package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the server's answer to a request for the confirmation mail: the user's status and a message
 */
public class ConfirmEmailResponse extends BaseResponse {
    /**
     * Status is kept as the server's text; nothing in this class compares it to fixed values.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
