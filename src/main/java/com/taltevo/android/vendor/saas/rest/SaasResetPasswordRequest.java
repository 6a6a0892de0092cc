/*
 * Sends a ResetPasswordCommand to /aggregation/resetPassword, the same command type
 * ResetPasswordRequest sends under /user, with no answer class.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.ResetPasswordCommand;
import com.taltevo.android.user.account.rest.CommandRequest;

public class SaasResetPasswordRequest extends CommandRequest {
    public SaasResetPasswordRequest(Context context, ResetPasswordCommand command) {
        super(context, "/aggregation/resetPassword", command);
    }
}
