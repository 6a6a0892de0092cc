/*
 * Request body binding a phone number to the user uid, with its numeric regionCode and a
 * verification code. Gson names each JSON key after its field, so renaming a field changes what
 * the server receives, and fields left null are omitted.
 */
package com.taltevo.rest.user.user;

public class BindPhoneCommand {
    private Long uid;
    private String phone;
    private Integer regionCode;
    private String verificationCode;

    public Long getUid() { return uid; }

    public void setUid(Long uid) { this.uid = uid; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public String getVerificationCode() { return verificationCode; }

    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }
}
