/*
 * Posts a VerificationCodeForAppLogonCommand to /user/verificationCodeForAppLogon and reads the
 * answer as a UserRestResponse. The command is kept so that onSucceed can hand LogonHelper.onLogon
 * the Set-Cookie values, the command's phone and region code, the value 0 and no password, whereas
 * LogonByCodeAndPassWordRequest sends the same command type with 3 and a password.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.android.app.LogonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.UserRestResponse;
import com.taltevo.rest.user.user.VerificationCodeForAppLogonCommand;

import java.util.List;

/** Logon by SMS code; stores the session. */
public class VerificationCodeForAppLogonRequest extends CommandRequest {
    private final VerificationCodeForAppLogonCommand mCommand;

    public VerificationCodeForAppLogonRequest(Context context, VerificationCodeForAppLogonCommand command) {
        super(context, "/user/verificationCodeForAppLogon", command, UserRestResponse.class);
        mCommand = command;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        LogonHelper.onLogon(setCookies, mCommand.getPhone(), mCommand.getRegionCode(), 0, null);
    }
}
