/*
 * Request body carrying a phone number and numeric regionCode with a token and a code. The token
 * has the same name as the one PictureCodeDTO returns, and Gson leaves null fields out of the
 * JSON.
 */
package com.taltevo.rest.user.user;

public class PictureCodeCommand {
    private String phone;
    private Integer regionCode;
    private String token;
    private String code;

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }
}
