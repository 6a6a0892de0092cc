/*
 * Request body for a logon, as a mutable bean that Gson turns into JSON by field name. It holds
 * the user identifier, a password and a verification code, the ldapLogonFlag byte, a device
 * identifier, the namespace and the numeric region code. Fields left null are omitted from the
 * JSON, so callers fill only the fields a given logon needs, and renaming a field changes its JSON
 * key.
 */
package com.taltevo.rest.user.user;

public class LogonCommand {
    private String userIdentifier;
    private String password;
    /**
     * A nullable byte flag; the codes 0 and 1 of TrueOrFalseFlag fit it.
     */
    private Byte ldapLogonFlag;
    private String deviceIdentifier;
    private Integer namespaceId;
    private Integer regionCode;
    private String verificationCode;

    public String getUserIdentifier() { return userIdentifier; }

    public void setUserIdentifier(String userIdentifier) { this.userIdentifier = userIdentifier; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public Byte getLdapLogonFlag() { return ldapLogonFlag; }

    public void setLdapLogonFlag(Byte ldapLogonFlag) { this.ldapLogonFlag = ldapLogonFlag; }

    public String getDeviceIdentifier() { return deviceIdentifier; }

    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }

    public Integer getNamespaceId() { return namespaceId; }

    public void setNamespaceId(Integer namespaceId) { this.namespaceId = namespaceId; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public String getVerificationCode() { return verificationCode; }

    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }
}
