/*
 * Request body for a logon by phone number and verification code, with an optional password, the
 * namespace, a logonSceneType string, the device identifier and a pusherIdentify string. It is a
 * mutable bean that Gson serializes by field name, so each field's exact spelling is the JSON key
 * the server receives, and fields left null are left out.
 */
package com.taltevo.rest.user.user;

public class VerificationCodeForAppLogonCommand {
    private String phone;
    private Integer regionCode;
    private String verificationCode;
    /**
     * The key goes out as passWord, with a capital W, because Gson uses the field name; renaming
     * the field changes the key.
     */
    private String passWord;
    private Integer namespaceId;
    private String logonSceneType;
    private String deviceIdentifier;
    private String pusherIdentify;

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public String getVerificationCode() { return verificationCode; }

    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }

    public String getPassWord() { return passWord; }

    public void setPassWord(String passWord) { this.passWord = passWord; }

    public Integer getNamespaceId() { return namespaceId; }

    public void setNamespaceId(Integer namespaceId) { this.namespaceId = namespaceId; }

    public String getLogonSceneType() { return logonSceneType; }

    public void setLogonSceneType(String logonSceneType) { this.logonSceneType = logonSceneType; }

    public String getDeviceIdentifier() { return deviceIdentifier; }

    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }

    public String getPusherIdentify() { return pusherIdentify; }

    public void setPusherIdentify(String pusherIdentify) { this.pusherIdentify = pusherIdentify; }
}
