/*
 * Answer body with a bindType byte, which WxAuthBindPhoneType.fromCode can read, and a uid.
 */
package com.taltevo.rest.user.user;

public class CheckWxAuthIsBindPhoneResponse {
    private Byte bindType;
    private Long uid;

    public Byte getBindType() { return bindType; }

    public Long getUid() { return uid; }
}
