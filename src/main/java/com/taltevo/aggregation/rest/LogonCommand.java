/*
 * Holds the fields of a logon request (user identifier, password, device identifier and its type,
 * region code) as a plain bean; nothing here checks them, and the Integer region code stays null
 * until it is set.
 */
package com.taltevo.aggregation.rest;

public class LogonCommand {
    private String userIdentifier;
    private String password;
    private String deviceIdentifier;
    private Integer regionCode;
    private String deviceIdentifierType;

    public String getUserIdentifier() { return userIdentifier; }

    public void setUserIdentifier(String userIdentifier) { this.userIdentifier = userIdentifier; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getDeviceIdentifier() { return deviceIdentifier; }

    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public String getDeviceIdentifierType() { return deviceIdentifierType; }

    public void setDeviceIdentifierType(String deviceIdentifierType) { this.deviceIdentifierType = deviceIdentifierType; }
}
