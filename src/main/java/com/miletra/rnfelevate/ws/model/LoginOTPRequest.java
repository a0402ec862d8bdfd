package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the one-time code sent to sign in
 */
public class LoginOTPRequest {
    private String email;
    /**
     * The one-time code is sent together with the email it was issued for.
     */
    private String authCode;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
