/*
 * Holds a signup request: a token, a region code, a channel id and the ifExistsThenOverride flag.
 * The three boxed fields stay null until they are set, and nothing here checks them.
 */
package com.taltevo.aggregation.rest;

public class SignupCommand {
    private String token;
    private Integer regionCode;
    private Long channel_id;
    private Byte ifExistsThenOverride;

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }

    public Long getChannel_id() { return channel_id; }

    public void setChannel_id(Long channel_id) { this.channel_id = channel_id; }

    public Byte getIfExistsThenOverride() { return ifExistsThenOverride; }

    public void setIfExistsThenOverride(Byte ifExistsThenOverride) { this.ifExistsThenOverride = ifExistsThenOverride; }
}
