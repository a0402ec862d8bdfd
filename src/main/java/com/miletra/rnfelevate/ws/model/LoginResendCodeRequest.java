package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the request for a new one-time code
 */
public class LoginResendCodeRequest {
    /**
     * The email is the only field.
     */
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
