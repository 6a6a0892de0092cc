/*
 * Plain data holder pairing a numeric code with a regionCode string, both nullable, for Gson to
 * fill or serialize.
 */
package com.taltevo.rest.region;

public class RegionCodeDTO {
    private Integer code;
    private String regionCode;

    public Integer getCode() { return code; }

    public void setCode(Integer code) { this.code = code; }

    public String getRegionCode() { return regionCode; }

    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
}
