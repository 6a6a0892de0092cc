/*
 * Sends a SendVerificationCodeCommand to /user/sendVerificationCode with no answer class and no
 * override of CommandRequest.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.SendVerificationCodeCommand;

public class SendVerificationCodeRequest extends CommandRequest {
    public SendVerificationCodeRequest(Context context, SendVerificationCodeCommand command) {
        super(context, "/user/sendVerificationCode", command);
    }
}
