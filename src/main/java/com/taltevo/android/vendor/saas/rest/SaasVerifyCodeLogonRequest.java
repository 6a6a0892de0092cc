/*
 * Posts a VerifyCodeCommand to /aggregation/verifyCodeLogon and reads the answer as a
 * UserRestResponse. The command is kept so that onSucceed can hand LogonHelper.onLogon the
 * Set-Cookie values, its phone and region code, the value 0 and no password, the same arguments
 * VerificationCodeForAppLogonRequest passes on the /user side.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.VerifyCodeCommand;
import com.taltevo.android.app.LogonHelper;
import com.taltevo.android.user.account.rest.CommandRequest;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.UserRestResponse;

import java.util.List;

/** SMS code logon of the SaaS variant; stores the session. */
public class SaasVerifyCodeLogonRequest extends CommandRequest {
    private final VerifyCodeCommand mCommand;

    public SaasVerifyCodeLogonRequest(Context context, VerifyCodeCommand command) {
        super(context, "/aggregation/verifyCodeLogon", command, UserRestResponse.class);
        mCommand = command;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        LogonHelper.onLogon(setCookies, mCommand.getPhone(), mCommand.getRegionCode(), 0, null);
    }
}
