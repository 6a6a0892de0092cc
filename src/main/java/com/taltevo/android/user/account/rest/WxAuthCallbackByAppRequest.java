/*
 * Posts a WxAuthCallBackCommand to /user/wxAuthCallbackByApp and reads the answer as a
 * CheckWxAuthIsBindPhoneRestResponse. Unlike the other logon requests it never calls
 * LogonHelper.onLogon: at most the Set-Cookie values are saved, through LogonHelper.saveSession.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.android.app.LogonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.CheckWxAuthIsBindPhoneResponse;
import com.taltevo.rest.user.user.CheckWxAuthIsBindPhoneRestResponse;
import com.taltevo.rest.user.user.WxAuthBindPhoneType;
import com.taltevo.rest.user.user.WxAuthCallBackCommand;

import java.util.List;

/** Logon by a WeChat auth code; stores the session when the WeChat account is bound to a user. */
public class WxAuthCallbackByAppRequest extends CommandRequest {

    public WxAuthCallbackByAppRequest(Context context, WxAuthCallBackCommand command) {
        super(context, "/user/wxAuthCallbackByApp", command, CheckWxAuthIsBindPhoneRestResponse.class);
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        CheckWxAuthIsBindPhoneResponse answer = ((CheckWxAuthIsBindPhoneRestResponse) response).getResponse();
        // A null inner response, or a bind type whose code WxAuthBindPhoneType.fromCode does not
        // map to BIND, saves no cookies at all.
        if (answer != null && WxAuthBindPhoneType.fromCode(answer.getBindType()) == WxAuthBindPhoneType.BIND) {
            LogonHelper.saveSession(setCookies);
        }
    }
}
