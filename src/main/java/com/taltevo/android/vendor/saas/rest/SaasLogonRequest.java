/*
 * Posts a LogonCommand to /aggregation/logon and reads the answer as a UserRestResponse. On
 * success LogonHelper.onLogon gets the Set-Cookie values, the command's user identifier in the
 * place other requests put a phone, its region code, the value 1 and the raw password kept from
 * construction.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.LogonCommand;
import com.taltevo.android.app.LogonHelper;
import com.taltevo.android.user.account.rest.CommandRequest;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.UserRestResponse;

import java.util.List;

/** Password logon of the SaaS variant; stores the session. */
public class SaasLogonRequest extends CommandRequest {
    private final LogonCommand mCommand;
    private final String mRawPassword;

    public SaasLogonRequest(Context context, LogonCommand command, String rawPassword) {
        super(context, "/aggregation/logon", command, UserRestResponse.class);
        mCommand = command;
        mRawPassword = rawPassword;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        LogonHelper.onLogon(setCookies, mCommand.getUserIdentifier(), mCommand.getRegionCode(), 1, mRawPassword);
    }
}
