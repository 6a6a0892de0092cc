/*
 * Sends a VerifyCodeCommand to /aggregation/checkVerifyCode with no answer class;
 * SaasVerifyCodeLogonRequest sends the same command type to log on.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.VerifyCodeCommand;
import com.taltevo.android.user.account.rest.CommandRequest;

public class SaasCheckVerifyCodeRequest extends CommandRequest {
    public SaasCheckVerifyCodeRequest(Context context, VerifyCodeCommand command) {
        super(context, "/aggregation/checkVerifyCode", command);
    }
}
