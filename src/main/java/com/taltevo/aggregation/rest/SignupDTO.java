/*
 * Read-only holder of a signup token; this class never assigns it.
 */
package com.taltevo.aggregation.rest;

public class SignupDTO {
    private String signupToken;

    public String getSignupToken() { return signupToken; }
}
