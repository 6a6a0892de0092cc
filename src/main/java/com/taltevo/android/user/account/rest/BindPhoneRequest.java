/*
 * Sends a BindPhoneCommand and, once the server accepts it, logs the user on with the returned
 * cookies and the command's phone and region.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.android.app.LogonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.BindPhoneCommand;
import com.taltevo.rest.user.user.UserRestResponse;

import java.util.List;

/** Binds a phone to an unbound WeChat user (checked by SMS code) and logs on; stores the session. */
public class BindPhoneRequest extends CommandRequest {
    /**
     * Kept so that onSucceed can read the phone and region that were sent.
     */
    private final BindPhoneCommand mCommand;

    public BindPhoneRequest(Context context, BindPhoneCommand command) {
        super(context, "/user/bindPhone", command, UserRestResponse.class);
        mCommand = command;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        LogonHelper.onLogon(setCookies, mCommand.getPhone(), mCommand.getRegionCode(), 0, null);
    }
}
