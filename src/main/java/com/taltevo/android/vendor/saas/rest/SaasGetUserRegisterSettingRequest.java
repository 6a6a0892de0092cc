/*
 * Works like GetUserRegisterSettingRequest but on /aggregation/getUserRegisterSetting, with no
 * command and a PersonGetUserRegisterSettingRestResponse answer; the from value stays on this
 * object and is read back through getFrom by whoever handles the answer.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.aggregation.PersonGetUserRegisterSettingRestResponse;
import com.taltevo.android.user.account.rest.CommandRequest;

public class SaasGetUserRegisterSettingRequest extends CommandRequest {
    private final int from;

    /** @param from what the caller goes on to: 0 nothing, 1 sign-up, 2 password reset */
    public SaasGetUserRegisterSettingRequest(Context context, int from) {
        super(context, "/aggregation/getUserRegisterSetting", null, PersonGetUserRegisterSettingRestResponse.class);
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
