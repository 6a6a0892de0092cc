/*
 * Sends a ResetPasswordCommand to /user/resetPassword, naming no answer class and adding no
 * success handling.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.ResetPasswordCommand;

public class ResetPasswordRequest extends CommandRequest {
    public ResetPasswordRequest(Context context, ResetPasswordCommand command) {
        super(context, "/user/resetPassword", command);
    }
}
