/*
 * Holds the fields that one call carries to verify a signup code and log on at once. These are the
 * signup token and verification code, the initial password, the device identifier and its type,
 * pusherIdentify and the region code. It is a plain bean with no checks and no defaults, so every
 * String field and the Integer region code stay null until their setters run. Callers therefore
 * decide which fields are required.
 */
package com.taltevo.aggregation.rest;

public class VerifyAndLogonCommand {
    private String signupToken;
    private String verificationCode;
    private String initialPassword;
    private String deviceIdentifier;
    private String pusherIdentify;
    private Integer regionCode;
    private String deviceIdentifierType;

    public String getSignupToken() { return signupToken; }

    public void setSignupToken(String signupToken) { this.signupToken = signupToken; }

    public String getVerificationCode() { return verificationCode; }

    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }

    public String getInitialPassword() { return initialPassword; }

    public void setInitialPassword(String initialPassword) { this.initialPassword = initialPassword; }

    public String getDeviceIdentifier() { return deviceIdentifier; }

    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }

    public String getPusherIdentify() { return pusherIdentify; }

    public void setPusherIdentify(String pusherIdentify) { this.pusherIdentify = pusherIdentify; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public String getDeviceIdentifierType() { return deviceIdentifierType; }

    public void setDeviceIdentifierType(String deviceIdentifierType) { this.deviceIdentifierType = deviceIdentifierType; }
}
