/*
 * Holds a code check for a phone number: the phone, its region code, the code typed in, and the
 * device identifier and its type. It is a plain bean with no validation, and every field starts as
 * null.
 */
package com.taltevo.aggregation.rest;

public class VerifyCodeCommand {
    private String phone;
    private Integer regionCode;
    private String verificationCode;
    private String deviceIdentifier;
    private String deviceIdentifierType;

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public String getVerificationCode() { return verificationCode; }

    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }

    public String getDeviceIdentifier() { return deviceIdentifier; }

    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }

    public String getDeviceIdentifierType() { return deviceIdentifierType; }

    public void setDeviceIdentifierType(String deviceIdentifierType) { this.deviceIdentifierType = deviceIdentifierType; }
}
