/*
 * Carries a phone number and its Integer region code, which stays null when unset.
 */
package com.taltevo.aggregation.rest;

public class SendVerificationCodeCommand {
    private String phone;
    private Integer regionCode;

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }
}
