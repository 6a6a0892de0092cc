/*
 * Answer body with a registNotAllowedFlag byte, a passwordRegex string and a passwordNoticeMsg
 * string, each null when the answer lacks it.
 */
package com.taltevo.rest.user.user;

public class GetUserRegisterSettingResponse {
    private Byte registNotAllowedFlag;
    private String passwordRegex;
    private String passwordNoticeMsg;

    public Byte getRegistNotAllowedFlag() { return registNotAllowedFlag; }

    public String getPasswordRegex() { return passwordRegex; }

    public String getPasswordNoticeMsg() { return passwordNoticeMsg; }
}
