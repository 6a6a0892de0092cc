/*
 * Passes the path "/user/getUserLogonSettings", the given command and
 * GetUserLogonSettingsRestResponse as the answer class to CommandRequest's constructor.
 */
package com.taltevo.user.rest.user;

import android.content.Context;

import com.taltevo.android.user.account.rest.CommandRequest;
import com.taltevo.rest.user.user.GetUserLogonSettingsCommand;

public class GetUserLogonSettingsRequest extends CommandRequest {
    public GetUserLogonSettingsRequest(Context context, GetUserLogonSettingsCommand command) {
        super(context, "/user/getUserLogonSettings", command, GetUserLogonSettingsRestResponse.class);
    }
}
