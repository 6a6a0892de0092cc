/*
 * Maps the bindType byte of CheckWxAuthIsBindPhoneResponse to UNBIND (0) or BIND (1); fromCode
 * returns null for a null byte or any other value.
 */
package com.taltevo.rest.user.user;

public enum WxAuthBindPhoneType {
    UNBIND((byte) 0), BIND((byte) 1);

    private final byte code;

    WxAuthBindPhoneType(byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    public static WxAuthBindPhoneType fromCode(Byte code) {
        for (WxAuthBindPhoneType type : values()) {
            if (code != null && type.code == code) {
                return type;
            }
        }
        return null;
    }
}
