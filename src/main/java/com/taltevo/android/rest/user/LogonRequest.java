/*
 * Sends a logon command to /user/logon and, once it succeeds, hands the session cookies, user
 * identifier, region, logon type and raw password to LogonHelper.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.app.LogonHelper;
import com.taltevo.android.user.account.rest.CommandRequest;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.TrueOrFalseFlag;
import com.taltevo.rest.user.user.LogonCommand;
import com.taltevo.rest.user.user.UserRestResponse;

import java.util.List;

/** Password logon, or domain (LDAP) logon when the command's ldapLogonFlag is TRUE; stores the session. */
public class LogonRequest extends CommandRequest {
    private final LogonCommand mCommand;
    /**
     * Kept apart from the command and passed on only after a successful logon.
     */
    private final String mRawPassword;

    public LogonRequest(Context context, LogonCommand command, String rawPassword) {
        super(context, "/user/logon", command, UserRestResponse.class);
        mCommand = command;
        mRawPassword = rawPassword;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        // The type passed is 2 when the command's LDAP flag decodes to TRUE and 1 for any other
        // value.
        boolean domain = TrueOrFalseFlag.fromCode(mCommand.getLdapLogonFlag()) == TrueOrFalseFlag.TRUE;
        LogonHelper.onLogon(setCookies, mCommand.getUserIdentifier(), mCommand.getRegionCode(), domain ? 2 : 1,
                mRawPassword);
    }
}
