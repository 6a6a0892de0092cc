/*
 * Sends a SendCodeForLogonCommand to /user/sendCodeForLogon, naming no answer class and adding no
 * success handling.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.rest.user.user.SendCodeForLogonCommand;

public class SendCodeForLogonNewRequest extends CommandRequest {
    public SendCodeForLogonNewRequest(Context context, SendCodeForLogonCommand command) {
        super(context, "/user/sendCodeForLogon", command);
    }
}
