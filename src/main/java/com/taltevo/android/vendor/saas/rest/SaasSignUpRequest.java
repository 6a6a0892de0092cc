/*
 * Reuses SignUpRequest on /aggregation/signup, so a success still hands the sign-up token to
 * UserInfoCache.
 */
package com.taltevo.android.vendor.saas.rest;

import android.content.Context;

import com.taltevo.aggregation.rest.SignupCommand;
import com.taltevo.android.user.account.rest.SignUpRequest;

public class SaasSignUpRequest extends SignUpRequest {
    public SaasSignUpRequest(Context context, SignupCommand command) {
        super(context, "/aggregation/signup", command);
    }
}
