/*
 * Sends a SendVerificationCodeCommand, not the SendCodeForLogonCommand of the /user variants, to
 * /aggregation/sendCodeForLogon with no answer class.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.SendVerificationCodeCommand;
import com.taltevo.android.user.account.rest.CommandRequest;

public class SaasSendCodeForLogonRequest extends CommandRequest {
    public SaasSendCodeForLogonRequest(Context context, SendVerificationCodeCommand command) {
        super(context, "/aggregation/sendCodeForLogon", command);
    }
}
