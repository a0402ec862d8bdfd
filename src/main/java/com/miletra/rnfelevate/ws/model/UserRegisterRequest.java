/*
 * Holds a first name, last name and email, all set at once through the only constructor. There is
 * no no-argument constructor, so any code that creates an instance must pass all three.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the request that registers or signs in a user
 */
public class UserRegisterRequest {
    private String firstName;
    private String lastName;
    private String email;

    /**
     * Stores the arguments as given, without trimming or checking them.
     */
    public UserRegisterRequest(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
