/*
 * Asks the server to check an SMS code; only success or failure matters, so the base response
 * class is used.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.VerifyCodeCommand;

public class CheckVerifyCodeRequest extends CommandRequest {
    public CheckVerifyCodeRequest(Context context, VerifyCodeCommand command) {
        super(context, "/user/checkVerifyCode", command);
    }
}
