/*
 * Reuses VerifyAndLogonRequest on /aggregation/verifyAndLogon, so success still logs on with the
 * caller's phone, the command's region code and the value 0.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.VerifyAndLogonCommand;
import com.taltevo.android.user.account.rest.VerifyAndLogonRequest;

public class SaasVerifyAndLogonRequest extends VerifyAndLogonRequest {
    public SaasVerifyAndLogonRequest(Context context, VerifyAndLogonCommand command, String phone) {
        super(context, "/aggregation/verifyAndLogon", command, phone);
    }
}
