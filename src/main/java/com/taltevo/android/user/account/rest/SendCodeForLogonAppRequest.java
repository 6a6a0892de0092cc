/*
 * Sends a SendCodeForLogonCommand to /user/sendCodeForLogonApp; SendCodeForLogonNewRequest takes
 * the same command type to another endpoint.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.rest.user.user.SendCodeForLogonCommand;

public class SendCodeForLogonAppRequest extends CommandRequest {
    public SendCodeForLogonAppRequest(Context context, SendCodeForLogonCommand command) {
        super(context, "/user/sendCodeForLogonApp", command);
    }
}
