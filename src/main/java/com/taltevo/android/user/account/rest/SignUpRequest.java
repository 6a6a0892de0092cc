/*
 * Posts a SignupCommand and reads the answer as a SignupRestResponse; on success the sign-up token
 * inside it is handed to UserInfoCache.saveToken. The protected constructor lets a subclass keep
 * that handling on its own endpoint, as SaasSignUpRequest does with its aggregation path.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.SignupCommand;
import com.taltevo.aggregation.rest.SignupRestResponse;
import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.rest.RestResponseBase;

import java.util.List;

/** Starts a sign-up (the server sends a code); keeps the sign-up token for the verify and resend steps. */
public class SignUpRequest extends CommandRequest {

    public SignUpRequest(Context context, SignupCommand command) {
        this(context, "/user/signup", command);
    }

    protected SignUpRequest(Context context, String api, SignupCommand command) {
        super(context, api, command, SignupRestResponse.class);
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        SignupRestResponse answer = (SignupRestResponse) response;
        // An answer without an inner response passes null to saveToken rather than throwing.
        UserInfoCache.saveToken(answer.getResponse() == null ? null : answer.getResponse().getSignupToken());
    }
}
