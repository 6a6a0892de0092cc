/*
 * Carries a signup token and a region code for asking that a verification code be sent again.
 */
package com.taltevo.aggregation.rest;

public class ResendVerificationCodeCommand {
    private String signupToken;
    private Integer regionCode;

    public String getSignupToken() { return signupToken; }

    public void setSignupToken(String signupToken) { this.signupToken = signupToken; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }
}
