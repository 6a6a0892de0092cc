/*
 * Sends a request to /user/getDoubleCheckSetting with a null command, naming
 * SafetyGetDoubleCheckSettingRestResponse as the class its answer is read into.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.user.rest.user.SafetyGetDoubleCheckSettingRestResponse;

public class GetDoubleCheckSettingRequest extends CommandRequest {
    public GetDoubleCheckSettingRequest(Context context) {
        super(context, "/user/getDoubleCheckSetting", null, SafetyGetDoubleCheckSettingRestResponse.class);
    }
}
