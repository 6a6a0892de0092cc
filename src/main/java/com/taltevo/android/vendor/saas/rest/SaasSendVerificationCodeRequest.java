/*
 * Sends a SendVerificationCodeCommand to /aggregation/sendVerificationCode;
 * SaasSendCodeForLogonRequest takes the same command type to another endpoint.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.SendVerificationCodeCommand;
import com.taltevo.android.user.account.rest.CommandRequest;

public class SaasSendVerificationCodeRequest extends CommandRequest {
    public SaasSendVerificationCodeRequest(Context context, SendVerificationCodeCommand command) {
        super(context, "/aggregation/sendVerificationCode", command);
    }
}
