/*
 * Posts a VerificationCodeForAppLogonCommand to /user/logonByCodeAndPassword and reads the answer
 * as a UserRestResponse. The command and the raw password are kept from construction so that
 * onSucceed can hand LogonHelper.onLogon the answer's Set-Cookie values, the command's phone and
 * region code, the value 3 and that password; the parsed response itself is not read.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.android.app.LogonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.UserRestResponse;
import com.taltevo.rest.user.user.VerificationCodeForAppLogonCommand;

import java.util.List;

/** Logon by SMS code and password; stores the session. */
public class LogonByCodeAndPassWordRequest extends CommandRequest {
    private final VerificationCodeForAppLogonCommand mCommand;
    private final String mRawPassword;

    public LogonByCodeAndPassWordRequest(Context context, VerificationCodeForAppLogonCommand command,
                                         String rawPassword) {
        super(context, "/user/logonByCodeAndPassword", command, UserRestResponse.class);
        mCommand = command;
        mRawPassword = rawPassword;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        LogonHelper.onLogon(setCookies, mCommand.getPhone(), mCommand.getRegionCode(), 3, mRawPassword);
    }
}
