/*
 * Posts a VerifyAndLogonCommand and reads the answer as a UserRestResponse; on success
 * LogonHelper.onLogon gets the Set-Cookie values, the phone given at construction, the command's
 * region code, the value 0 and no password. The phone comes from the caller, not from the command,
 * and the protected constructor lets SaasVerifyAndLogonRequest keep this success handling on
 * another endpoint.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.VerifyAndLogonCommand;
import com.taltevo.android.app.LogonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.UserRestResponse;

import java.util.List;

/** Ends a sign-up with its code and initial password and logs on as the phone; stores the session. */
public class VerifyAndLogonRequest extends CommandRequest {
    private final VerifyAndLogonCommand mCommand;
    private final String mPhone;

    public VerifyAndLogonRequest(Context context, VerifyAndLogonCommand command, String phone) {
        this(context, "/user/verifyAndLogon", command, phone);
    }

    protected VerifyAndLogonRequest(Context context, String api, VerifyAndLogonCommand command, String phone) {
        super(context, api, command, UserRestResponse.class);
        mCommand = command;
        mPhone = phone;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        LogonHelper.onLogon(setCookies, mPhone, mCommand.getRegionCode(), 0, null);
    }
}
