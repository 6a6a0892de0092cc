/*
 * Sends a ResendVerificationCodeCommand to /user/resendVerificationCode through the CommandRequest
 * constructor that takes no answer class, and overrides nothing.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.ResendVerificationCodeCommand;

public class ResendVerificationCodeRequest extends CommandRequest {
    public ResendVerificationCodeRequest(Context context, ResendVerificationCodeCommand command) {
        super(context, "/user/resendVerificationCode", command);
    }
}
