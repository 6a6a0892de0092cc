/*
 * Sends a ResendVerificationCodeCommand to /aggregation/resendVerificationCode;
 * ResendVerificationCodeRequest sends the same command type to the /user path.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.ResendVerificationCodeCommand;
import com.taltevo.android.user.account.rest.CommandRequest;

public class SaasResendVerificationCodeRequest extends CommandRequest {
    public SaasResendVerificationCodeRequest(Context context, ResendVerificationCodeCommand command) {
        super(context, "/aggregation/resendVerificationCode", command);
    }
}
