/*
 * Sends the command to /user/getUserRegisterSetting and reads the answer as a
 * GetUserRegisterSettingRestResponse. The from value is stored only on this object and is never
 * passed to the superclass, so the request does not carry it; whoever handles the answer reads it
 * back through getFrom to pick the next step.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.rest.user.GetUserRegisterSettingCommand;
import com.taltevo.user.rest.user.GetUserRegisterSettingRestResponse;

public class GetUserRegisterSettingRequest extends CommandRequest {
    private final int from;

    /** @param from what the caller goes on to: 0 nothing, 1 sign-up, 2 password reset */
    public GetUserRegisterSettingRequest(Context context, GetUserRegisterSettingCommand command, int from) {
        super(context, "/user/getUserRegisterSetting", command, GetUserRegisterSettingRestResponse.class);
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
