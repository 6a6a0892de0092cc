/*
 * Answer envelope whose response field Gson fills with a GetUserRegisterSettingResponse, a class
 * from the com.taltevo.rest.user.user package.
 */
package com.taltevo.user.rest.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.user.GetUserRegisterSettingResponse;

public class GetUserRegisterSettingRestResponse extends RestResponseBase {
    private GetUserRegisterSettingResponse response;

    public GetUserRegisterSettingResponse getResponse() { return response; }
}
